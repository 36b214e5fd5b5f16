// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    /** The entity's model is a blank box standing on (x, y), scale pixels per block. */
    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        int width = Math.round(scale * 0.6f);
        int height = Math.round(scale * 1.8f);
        graphics.placeholder(x - width / 2, y - height, width, height);
    }
}
