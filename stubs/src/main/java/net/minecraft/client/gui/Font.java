// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** Measures with the same Java2D font that GuiGraphics draws with, in GUI pixels; § codes take no room. */
public class Font {
    public static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 8);
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

    public int m_92895_(String text) {
        String plain = strip(text);
        return plain.isEmpty() ? 0 : (int) Math.ceil(AWT_FONT.getStringBounds(plain, CONTEXT).getWidth());
    }

    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }

    /** The longest start of text that fits in width. */
    public String m_92834_(String text, int width) {
        int end = 0;
        while (end < text.length() && m_92895_(text.substring(0, end + 1)) <= width) end++;
        return text.substring(0, end);
    }

    /** Splits at spaces into lines no wider than width; a word wider than width is cut. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (m_92895_(joined) <= width) {
                line = joined;
                continue;
            }
            if (!line.isEmpty()) lines.add(sequence(line));
            line = word;
            while (m_92895_(line) > width && line.length() > 1) {
                String head = m_92834_(line, width);
                if (head.isEmpty()) head = line.substring(0, 1);
                lines.add(sequence(head));
                line = line.substring(head.length());
            }
        }
        if (!line.isEmpty()) lines.add(sequence(line));
        return lines;
    }

    static String strip(String text) {
        return text == null ? "" : text.replaceAll("§.", "");
    }

    private static FormattedCharSequence sequence(String text) {
        return () -> text;
    }
}
