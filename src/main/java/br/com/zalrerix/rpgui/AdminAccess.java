/*
 * Grants permission to configure the ultimate when any of three checks on the player passes; the
 * server check is skipped when m_20194_ returns null.
 */
package br.com.zalrerix.rpgui;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class AdminAccess {
    private AdminAccess() {
    }

    public static boolean canConfigureUltimate(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        return player.m_7500_()
                || player.m_20310_(2)
                || server != null && server.m_7779_(player.m_36316_());
    }
}
