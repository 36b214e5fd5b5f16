// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.world.level;

public abstract class Level implements LevelAccessor {
    public long gameTime;

    public long m_46467_() { return gameTime; }
}
