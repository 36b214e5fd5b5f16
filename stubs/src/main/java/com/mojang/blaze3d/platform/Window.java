// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package com.mojang.blaze3d.platform;

/** The game window, here only its size in GUI pixels. */
public final class Window {
    private final int width;
    private final int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_85445_() { return width; }
    public int m_85446_() { return height; }
}
