// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public int permissionLevel;

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public boolean m_20310_(int level) { return permissionLevel >= level; }
}
