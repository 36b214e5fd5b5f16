// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** Draws with Java2D in GUI coordinates, through the pose's scale; textures are blank boxes. */
public class GuiGraphics {
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();
    /** The texts drawn, in order, for the game stand-in to report. */
    public final List<String> drawn = new ArrayList<>();

    public GuiGraphics(Graphics2D graphics) {
        this.graphics = graphics;
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        graphics.setFont(Font.AWT_FONT);
    }

    public PoseStack m_280168_() { return pose; }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        posed(() -> {
            graphics.setColor(new Color(color, true));
            graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        });
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        String plain = Font.strip(text);
        drawn.add(plain);
        // A colour without alpha is drawn opaque, as the game does.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        posed(() -> {
            if (shadow) {
                graphics.setColor(new Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true));
                graphics.drawString(plain, x + 1f, y + 8f);
            }
            graphics.setColor(new Color(argb, true));
            graphics.drawString(plain, (float) x, y + 7f);
        });
        return x + font.m_92895_(plain) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280137_(font, text.getString(), centerX, y, color);
    }

    public void m_280364_(Font font, FormattedCharSequence text, int centerX, int y, int color) {
        m_280137_(font, text.text(), centerX, y, color);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        placeholder(x, y, width, height);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        placeholder(x, y, width, height);
    }

    /** A tooltip box beside the mouse with the lines in it. */
    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        // The box is one flat fill with a fixed 10 pixels per line, unlike the game's tooltip,
        // which has a border, adds a gap under the first line and moves the box to stay on screen.
        int width = 0;
        for (FormattedCharSequence line : lines) width = Math.max(width, font.m_92895_(line.text()));
        int x = mouseX + 12;
        int y = mouseY - 12;
        m_280509_(x - 3, y - 3, x + width + 3, y + lines.size() * 10 + 1, 0xF0100010);
        for (int index = 0; index < lines.size(); index++) {
            m_280056_(font, lines.get(index).text(), x, y + index * 10, 0xFFFFFFFF, true);
        }
    }

    /** A blank box where a texture or a model would be. */
    public void placeholder(int x, int y, int width, int height) {
        m_280509_(x, y, x + width, y + height, 0x40FFFFFF);
        m_280509_(x, y, x + width, y + 1, 0x80FFFFFF);
        m_280509_(x, y + height - 1, x + width, y + height, 0x80FFFFFF);
    }

    private void posed(Runnable drawing) {
        AffineTransform saved = graphics.getTransform();
        // Only the pose's scale is applied here, unlike the game, which draws through the pose's
        // whole matrix, so a translation or rotation pushed on the pose has no effect on what this
        // stub draws.
        graphics.scale(pose.scaleX(), pose.scaleY());
        drawing.run();
        graphics.setTransform(saved);
    }
}
