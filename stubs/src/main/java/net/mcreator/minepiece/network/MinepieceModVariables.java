// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.network;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import standin.Sync;

public class MinepieceModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>("minepiece:player_variables");

    @Mod.EventBusSubscriber
    public static class EventBusVariableHandlers {
        @SubscribeEvent
        public static void attach(AttachCapabilitiesEvent event) {
            if (event.getObject() instanceof Player player && ModList.get().isLoaded("minepiece")) {
                // Forge attaches through AttachCapabilitiesEvent.addCapability, with a
                // ResourceLocation key and an ICapabilityProvider; this stub puts the new
                // PlayerVariables straight on the player.
                player.attachCapability(PLAYER_VARIABLES_CAPABILITY, new PlayerVariables());
            }
        }
    }

    public static class PlayerVariables {
        public double PlayerLevel = 1;
        public double PlayerEnergy = 100;
        public double PlayerEnergyMAX = 100;
        public double PlayerBounty;
        public double ExpArmament;
        public double ExpObservation;
        public double ExpSupremeKing;
        public boolean PassiveTechnique;
        public double PlayerSkill1;
        public boolean PlayerBattleMode;
        public boolean UseDevilAbilities;
        public boolean noChangeTechnique;
        public boolean PhysicalAttack;
        public double PlayerSelectNumber;
        public String PlayerSelectName = "-----";
        public String p_skillName = "-----";
        public double p_cost;
        public double PlayerSelectCost;
        public double PlayerSelectCostOrgin;
        public String OverlayCost = "";
        public ItemStack PlayerDevilFruit = ItemStack.EMPTY;

        /** Brings the client player's copy up to date. */
        public void syncPlayerVariables(Entity entity) {
            Sync.toClient(entity, PLAYER_VARIABLES_CAPABILITY, this);
        }
    }
}
