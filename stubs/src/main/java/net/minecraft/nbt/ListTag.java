// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    /** The compound at index, or a new empty one when there is none. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < tags.size() && tags.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    int elementType() {
        return tags.isEmpty() ? 0 : tags.get(0).m_7060_();
    }

    @Override
    public Tag get(int index) { return tags.get(index); }

    @Override
    public int size() { return tags.size(); }

    @Override
    public void add(int index, Tag tag) { tags.add(index, tag); }

    @Override
    public Tag set(int index, Tag tag) { return tags.set(index, tag); }

    @Override
    public Tag remove(int index) { return tags.remove(index); }

    @Override
    public byte m_7060_() { return 9; }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        tags.forEach(tag -> copy.add(tag.m_6426_()));
        return copy;
    }
}
