// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** A typed map; getters give false, 0, 0.0, "" or a new empty tag when the key is absent or of another type. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> values = new LinkedHashMap<>();

    public CompoundTag m_128469_(String key) {
        return m_128425_(key, 10) ? (CompoundTag) values.get(key) : new CompoundTag();
    }

    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == type)) {
            return list;
        }
        return new ListTag();
    }

    /** Type 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        Tag tag = values.get(key);
        if (tag == null) return false;
        return tag.m_7060_() == type || type == 99 && tag instanceof Value value && value.value instanceof Number;
    }

    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    public int m_128451_(String key) { return number(key).intValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }

    public String m_128461_(String key) {
        return m_128425_(key, 8) ? (String) ((Value) values.get(key)).value : "";
    }

    public Tag m_128365_(String key, Tag tag) { return values.put(key, tag); }
    public void m_128379_(String key, boolean value) { values.put(key, new Value((byte) 1, (byte) (value ? 1 : 0))); }
    public void m_128405_(String key, int value) { values.put(key, new Value((byte) 3, value)); }
    public void m_128347_(String key, double value) { values.put(key, new Value((byte) 6, value)); }
    public void m_128359_(String key, String value) { values.put(key, new Value((byte) 8, value)); }

    @Override
    public byte m_7060_() { return 10; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, tag) -> copy.values.put(key, tag.m_6426_()));
        return copy;
    }

    private Number number(String key) {
        return m_128425_(key, 99) ? (Number) ((Value) values.get(key)).value : 0;
    }

    /** A number or string tag; its value is immutable, so a copy is itself. */
    private record Value(byte type, Object value) implements Tag {
        @Override
        public byte m_7060_() { return type; }

        @Override
        public Tag m_6426_() { return this; }
    }
}
