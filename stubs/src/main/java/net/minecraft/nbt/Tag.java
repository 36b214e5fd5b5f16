// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.nbt;

public interface Tag {
    /** The tag type: 1 byte, 3 int, 6 double, 8 string, 9 list, 10 compound. */
    byte m_7060_();

    /** A deep copy. */
    Tag m_6426_();
}
