// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    public int f_36079_;
    public boolean creative;
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();

    protected Player(Level level, GameProfile profile) {
        super(level, profile.getId());
        this.profile = profile;
    }

    public boolean m_7500_() { return creative; }
    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }

    @Override
    public Component m_5446_() { return Component.m_237113_(profile.getName()); }

    /** Shown to the player: on the action bar when actionBar is true, in chat otherwise. */
    public void m_5661_(Component message, boolean actionBar) {
        standin.Log.line((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
