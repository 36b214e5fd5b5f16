// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.network;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

import standin.Log;

public class KeyStartTechniqueMessage {
    /** Type 0 uses the selected skill when the player has the energy for it; type 1 ends the use. */
    public static void pressAction(Player entity, int type, int pressedms) {
        MinepieceModVariables.PlayerVariables variables = entity.getCapability(MinepieceModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (variables == null) return;
        if (type == 1) {
            Log.line("[minepiece] ended " + variables.PlayerSelectName);
            return;
        }
        if (type != 0) return;
        if (variables.PlayerEnergy < variables.PlayerSelectCost) {
            Log.line("[minepiece] not enough energy for " + variables.PlayerSelectName);
            return;
        }
        variables.PlayerEnergy -= variables.PlayerSelectCost;
        // The cooldown lasts four ticks for each point of cost.
        int cooldown = (int) Math.max(20, variables.PlayerSelectCost * 4);
        entity.addEffect(new MobEffectInstance(BuiltInRegistries.f_256974_.get(new ResourceLocation("minepiece", "cooldown_time")), cooldown, 0));
        variables.syncPlayerVariables(entity);
        Log.line("[minepiece] used " + variables.PlayerSelectName + " (" + (variables.UseDevilAbilities ? "fruit " : "technique ")
                + (int) variables.PlayerSelectNumber + ") for " + Math.round(variables.PlayerSelectCost) + " energy, cooldown " + cooldown + " ticks");
    }
}
