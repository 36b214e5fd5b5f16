/*
 * Static entry points that open the RPG menu screen on a fixed tab. Each public method passes its
 * own tab to one shared helper, so the screen-and-player check lives in one place.
 */
package br.com.zalrerix.rpgui.client;

import net.minecraft.client.Minecraft;

public final class ClientMenuHooks {
    private ClientMenuHooks() {
    }

    public static void openInterfaceTab() {
        open(RpgMenuScreen.Tab.INTERFACE);
    }

    public static void openCrewTab() {
        open(RpgMenuScreen.Tab.CREW);
    }

    public static void openUltimateTab() {
        open(RpgMenuScreen.Tab.ULTIMATE);
    }

    public static void openObservationTab() {
        open(RpgMenuScreen.Tab.OBSERVATION);
    }

    /**
     * Does nothing unless a player exists and no screen is open.
     */
    private static void open(RpgMenuScreen.Tab tab) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null && minecraft.f_91080_ == null) {
            minecraft.m_91152_(new RpgMenuScreen(tab));
        }
    }
}
