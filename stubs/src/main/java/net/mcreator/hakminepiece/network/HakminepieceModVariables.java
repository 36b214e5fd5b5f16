// Stand-in for the Haki add-on of MinePiece (hakminepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.hakminepiece.network;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import standin.Sync;

public class HakminepieceModVariables {
    /**
     * Forge gives out a capability through CapabilityManager.get with a CapabilityToken, not
     * through a constructor taking a name; this stub builds one from a string.
     */
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>("hakminepiece:player_variables");

    @Mod.EventBusSubscriber
    public static class EventBusVariableHandlers {
        @SubscribeEvent
        public static void attach(AttachCapabilitiesEvent event) {
            if (event.getObject() instanceof Player player && ModList.get().isLoaded("hakminepiece")) {
                player.attachCapability(PLAYER_VARIABLES_CAPABILITY, new PlayerVariables());
            }
        }
    }

    public static class PlayerVariables {
        public boolean logic_shealth;
        public boolean logic_ryuo;
        public boolean logic_leftarm;

        public void syncPlayerVariables(Entity entity) {
            Sync.toClient(entity, PLAYER_VARIABLES_CAPABILITY, this);
        }
    }
}
