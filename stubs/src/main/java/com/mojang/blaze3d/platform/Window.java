// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

/** The game window, here its size in GUI pixels and the keys held down on it. */
public final class Window {
    private final int width;
    private final int height;
    private final Set<Integer> keysDown = new HashSet<>();

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_85445_() { return width; }
    public int m_85446_() { return height; }

    /** Notes a key going down or up, as GLFW does. */
    public void key(int key, boolean down) {
        if (down) keysDown.add(key);
        else keysDown.remove(key);
    }

    public boolean isKeyDown(int key) { return keysDown.contains(key); }
}
