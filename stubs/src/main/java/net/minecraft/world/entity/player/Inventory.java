// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.world.entity.player;

public class Inventory {
    public int f_35977_;
}
