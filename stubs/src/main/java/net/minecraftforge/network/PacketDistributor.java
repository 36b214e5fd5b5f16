// Stand-in for Forge 47: only the members the mod calls.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget();
    }

    /** Where a server message goes: here, the one client's player. */
    public static class PacketTarget {
    }
}
