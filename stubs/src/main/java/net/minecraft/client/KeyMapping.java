// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new CopyOnWriteArrayList<>();
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.key = key;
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

    /** Down or up; the game keeps no state of its own for it here. */
    public void m_7249_(boolean down) {
    }

    /** Lets go of every key, as the game does when a screen opens. */
    public static void releaseAll() {
        for (KeyMapping key : ALL) {
            key.clickCount = 0;
            key.m_7249_(false);
        }
    }

    /** Sets every key down or up as it is held, as the game does when a screen closes and the mouse is grabbed again. */
    public static void setAll(Window window) {
        for (KeyMapping key : ALL) key.m_7249_(window.isKeyDown(key.key));
    }

    /** Queues one press, as the game does when the bound key goes down. */
    public void click() { clickCount++; }

    public int key() { return key; }
}
