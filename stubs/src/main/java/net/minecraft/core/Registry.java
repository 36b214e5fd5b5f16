// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    /** The key of value, or null when it is not registered. */
    ResourceLocation m_7981_(T value);

    /** Registers value under key (the game's and the mods' registration at start). */
    T register(ResourceLocation key, T value);

    /** The value registered under key, or null. */
    T get(ResourceLocation key);
}
