// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
