// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.core.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<MobEffect> f_256974_ = new Mapped<>();
    /**
     * An unknown key gives null here, unlike the game's defaulted item registry, which gives air;
     * an unregistered item's key is likewise null rather than air's key.
     */
    public static final DefaultedRegistry<Item> f_257033_ = new Mapped<>();

    private BuiltInRegistries() {
    }

    private static final class Mapped<T> implements DefaultedRegistry<T> {
        private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
        private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

        @Override
        public synchronized ResourceLocation m_7981_(T value) { return keys.get(value); }

        @Override
        public synchronized T register(ResourceLocation key, T value) {
            byKey.put(key, value);
            keys.put(value, key);
            return value;
        }

        @Override
        public synchronized T get(ResourceLocation key) { return byKey.get(key); }
    }
}
