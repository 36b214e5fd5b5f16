// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** A stack of scale factors; GuiGraphics draws through the top one. */
public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[] { 1f, 1f });
    }

    public void m_85836_() {
        poses.push(poses.peek().clone());
    }

    public void m_85841_(float x, float y, float z) {
        poses.peek()[0] *= x;
        poses.peek()[1] *= y;
    }

    public void m_85849_() {
        poses.pop();
    }

    public float scaleX() { return poses.peek()[0]; }
    public float scaleY() { return poses.peek()[1]; }
}
