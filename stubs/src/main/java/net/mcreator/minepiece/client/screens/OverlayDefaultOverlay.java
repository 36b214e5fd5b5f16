// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.client.screens;

import net.mcreator.minepiece.network.MinepieceModVariables;
import net.mcreator.minepiece.procedures.Selection;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import standin.Log;

/** Part of MinePiece's battle HUD: the player's energy and selected skill. */
@Mod.EventBusSubscriber({ Dist.CLIENT })
public class OverlayDefaultOverlay {
    @SubscribeEvent
    public static void eventHandler(RenderGuiEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null || minecraft.f_91074_ == null) return;
        MinepieceModVariables.PlayerVariables variables = Selection.of(minecraft.f_91074_);
        if (variables == null) return;
        event.getGuiGraphics().m_280056_(minecraft.f_91062_, "Energy " + Math.round(variables.PlayerEnergy) + "/" + Math.round(variables.PlayerEnergyMAX), 8, 8, 0xFF80C0FF, true);
        event.getGuiGraphics().m_280056_(minecraft.f_91062_, "Skill " + variables.PlayerSelectName, 8, 18, 0xFFFFFFFF, true);
        Log.line("[minepiece] drew the battle HUD energy and skill");
    }
}
