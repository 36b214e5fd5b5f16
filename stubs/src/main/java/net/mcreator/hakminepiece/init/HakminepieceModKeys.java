// Stand-in for the Haki add-on of MinePiece (hakminepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.hakminepiece.init;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Registers the add-on's key mapping. */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class HakminepieceModKeys {
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(new HakminepieceModKeyMappings$2());
    }
}
