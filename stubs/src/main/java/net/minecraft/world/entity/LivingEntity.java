// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    public float health = 20f;
    public float maxHealth = 20f;
    public int armor;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
    public float m_21223_() { return health; }
    public float m_21233_() { return maxHealth; }
    public int m_21230_() { return armor; }

    public void addEffect(MobEffectInstance effect) {
        effects.put(effect.m_19544_(), effect);
    }

    /** One game tick: effects count down and run out. */
    public void tickEffects() {
        effects.values().removeIf(effect -> !effect.tick());
    }
}
