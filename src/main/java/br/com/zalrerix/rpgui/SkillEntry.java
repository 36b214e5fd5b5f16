/*
 * Immutable description of one skill slot that is sent over the network. encode writes the six
 * fields and decode reads them back in the same order, so the two methods must always change
 * together. The constant EMPTY stands for an unassigned slot.
 */
package br.com.zalrerix.rpgui;

import net.minecraft.network.FriendlyByteBuf;

public record SkillEntry(Source source, int technique, int selectNumber, double cost, String name, String context) {
    public static final SkillEntry EMPTY = new SkillEntry(Source.TECHNIQUE, -1, -1, 0, "", "");

    /**
     * Only selectNumber decides emptiness, so any negative value counts as empty, not just the -1
     * used by EMPTY.
     */
    public boolean isEmpty() {
        return selectNumber < 0;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130068_(source);
        buffer.m_130130_(technique);
        buffer.m_130130_(selectNumber);
        buffer.writeDouble(cost);
        // Both strings are written with a 128 limit, and decode reads them with the same limit.
        buffer.m_130072_(name, 128);
        buffer.m_130072_(context, 128);
    }

    public static SkillEntry decode(FriendlyByteBuf buffer) {
        return new SkillEntry(
                buffer.m_130066_(Source.class),
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.readDouble(),
                buffer.m_130136_(128),
                buffer.m_130136_(128)
        );
    }

    public enum Source {
        TECHNIQUE,
        DEVIL_FRUIT,
        HAK
    }
}
