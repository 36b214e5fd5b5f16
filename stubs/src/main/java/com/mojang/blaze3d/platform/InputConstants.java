// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
