// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/** The game's packet buffer over a Netty ByteBuf. */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte next = source.readByte();
            value |= (next & 127) << shift;
            if ((next & 128) == 0) return value;
        }
    }

    /** Refuses a string of more than maximum characters. */
    public FriendlyByteBuf m_130072_(String value, int maximum) {
        // The game throws EncoderException here and also refuses encoded text over three bytes per
        // allowed character; this stub throws IllegalArgumentException and checks characters only.
        if (value.length() > maximum) {
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maximum + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maximum) {
        int length = m_130242_();
        if (length > maximum * 3 || length < 0) {
            // The game throws DecoderException here instead.
            throw new IllegalArgumentException("The received encoded string buffer length is invalid: " + length);
        }
        String value = source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (value.length() > maximum) {
            throw new IllegalArgumentException("The received string is longer than allowed (" + value.length() + " > " + maximum + ")");
        }
        return value;
    }

    public ByteBuf writeDouble(double value) { return source.writeDouble(value); }
    public double readDouble() { return source.readDouble(); }
    public ByteBuf writeBoolean(boolean value) { return source.writeBoolean(value); }
    public boolean readBoolean() { return source.readBoolean(); }
}
