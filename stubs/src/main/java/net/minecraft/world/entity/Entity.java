// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class Entity {
    public int f_19797_;
    private final Level level;
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();
    private boolean shiftKeyDown;
    private Team team;
    public double x;
    /**
     * Entities here start 64 up, where the game's start at the origin.
     */
    public double y = 64;
    public double z;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }

    /** The server of a server-side entity, null on the client. */
    public MinecraftServer m_20194_() { return level instanceof ServerLevel server ? server.server : null; }

    public boolean m_20310_(int level) { return false; }
    public Team m_5647_() { return team; }
    /**
     * Stub-only setter; the game's m_5647_ looks the team up on the level's scoreboard by the
     * entity's name.
     */
    public void setTeam(Team team) { this.team = team; }
    public abstract Component m_5446_();
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { shiftKeyDown = down; }
    public int m_146903_() { return (int) Math.floor(x); }
    public int m_146904_() { return (int) Math.floor(y); }
    public int m_146907_() { return (int) Math.floor(z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public CompoundTag getPersistentData() { return persistentData; }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        // Finds only values put by attachCapability.
        return LazyOptional.of((T) capabilities.get(capability));
    }

    /** What Forge's AttachCapabilitiesEvent does for one provider. */
    public <T> void attachCapability(Capability<T> capability, T value) {
        capabilities.put(capability, value);
    }
}
