// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.util;

/** One line of text as Font.m_92923_ splits it; here it keeps its plain string. */
public interface FormattedCharSequence {
    String text();
}
