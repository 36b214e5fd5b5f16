/*
 * Registers the network channel when the mod is constructed and subscribes this instance to the
 * Forge event bus. On a player clone event it copies the stored skill loadout from the old player
 * entity to the new one.
 */
package br.com.zalrerix.rpgui;

import br.com.zalrerix.rpgui.network.RpgNetwork;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(OmpRpgUi.MODID)
public final class OmpRpgUi {
    public static final String MODID = "omp_rpg_ui";

    public OmpRpgUi(FMLJavaModLoadingContext context) {
        RpgNetwork.register();
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Without this copy the new player entity would start with no saved loadout.
        RpgPlayerData.copy(event.getOriginal(), event.getEntity());
    }
}
