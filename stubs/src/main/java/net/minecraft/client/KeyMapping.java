// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new CopyOnWriteArrayList<>();
    private final String name;
    private final int key;
    private final String category;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.add(this);
    }

    /** MCreator mods construct their mappings without a type. */
    public KeyMapping(String name, int key, String category) {
        this(name, InputConstants.Type.KEYSYM, key, category);
    }

    /** True once for each queued press. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void m_7249_(boolean down) { isDown = down; }

    /** Lets go of every key, as the game does when a screen opens. */
    public static void releaseAll() {
        for (KeyMapping key : ALL) {
            key.clickCount = 0;
            key.m_7249_(false);
        }
    }

    /** Queues one press, as the game does when the bound key goes down. */
    public void click() { clickCount++; }

    public boolean isDown() { return isDown; }
    public int key() { return key; }
    public String getName() { return name; }
    public String getCategory() { return category; }
}
