// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.init;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Registers MinePiece's key mappings. */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MinepieceModKeys {
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(new MinepieceModKeyMappings$1());
        event.register(new MinepieceModKeyMappings$2());
        event.register(new MinepieceModKeyMappings$3());
        event.register(new MinepieceModKeyMappings$10());
        event.register(new MinepieceModKeyMappings$11());
        event.register(new MinepieceModKeyMappings$12());
    }
}
