// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public final KeyMapping[] f_92056_ = new KeyMapping[9];
    public boolean f_92062_;

    public Options() {
        for (int slot = 0; slot < 9; slot++) {
            // GLFW_KEY_1 is 49.
            f_92056_[slot] = new KeyMapping("key.hotbar." + (slot + 1), InputConstants.Type.KEYSYM, 49 + slot, "key.categories.inventory");
        }
    }
}
