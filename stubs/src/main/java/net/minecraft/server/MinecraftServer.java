// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** The server: integrated (owned by the single player) or dedicated. */
public class MinecraftServer {
    /** The running server, or null. */
    public static MinecraftServer current;
    public final ServerLevel level = new ServerLevel(this);
    public final boolean dedicated;
    public final GameProfile owner;
    public ServerPlayer player;

    public MinecraftServer(boolean dedicated, GameProfile owner) {
        this.dedicated = dedicated;
        this.owner = owner;
    }

    public boolean m_7779_(GameProfile profile) {
        return !dedicated && owner != null && owner.getId().equals(profile.getId());
    }
}
