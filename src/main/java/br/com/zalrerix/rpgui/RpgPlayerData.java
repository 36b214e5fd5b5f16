/*
 * Keeps a fixed nine-slot skill loadout as NBT inside the player's persisted compound under the
 * mod id. load rebuilds the slots from tags, assign loads the loadout, changes one slot and saves
 * the whole list back, and copy carries the compound across a player clone.
 */
package br.com.zalrerix.rpgui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;

public final class RpgPlayerData {
    public static final int SLOT_COUNT = 9;

    private static final String ROOT_KEY = OmpRpgUi.MODID;
    private static final String LOADOUT_KEY = "loadout";

    private RpgPlayerData() {
    }

    /**
     * Missing tags give an empty list, so all nine slots are EMPTY. Entries beyond nine are
     * ignored, and entries flagged empty stay EMPTY.
     */
    public static List<SkillEntry> load(Player player) {
        CompoundTag root = persisted(player).m_128469_(ROOT_KEY);
        // 10 = compound tag type
        ListTag list = root.m_128437_(LOADOUT_KEY, 10);
        List<SkillEntry> result = new ArrayList<>(Collections.nCopies(SLOT_COUNT, SkillEntry.EMPTY));

        for (int index = 0; index < Math.min(SLOT_COUNT, list.size()); index++) {
            CompoundTag entry = list.m_128728_(index);
            if (entry.m_128471_("empty")) {
                continue;
            }

            SkillEntry.Source source = readSource(entry);
            result.set(index, new SkillEntry(
                    source,
                    entry.m_128451_("technique"),
                    entry.m_128451_("select"),
                    entry.m_128459_("cost"),
                    entry.m_128461_("name"),
                    entry.m_128461_("context")));
        }

        return result;
    }

    /**
     * An out-of-range slot is ignored and a null skill clears the slot. The whole list is
     * rewritten each time.
     */
    public static void assign(Player player, int slot, SkillEntry skill) {
        if (slot < 0 || slot >= SLOT_COUNT) {
            return;
        }

        List<SkillEntry> loadout = load(player);
        loadout.set(slot, skill == null ? SkillEntry.EMPTY : skill);
        save(player, loadout);
    }

    public static void copy(Player oldPlayer, Player newPlayer) {
        CompoundTag oldPersisted = persisted(oldPlayer);
        // Copies only when the old player has a compound under the mod id, and places a copy of it
        // in the new player's data.
        if (oldPersisted.m_128425_(ROOT_KEY, 10)) {
            persisted(newPlayer).m_128365_(ROOT_KEY, oldPersisted.m_128469_(ROOT_KEY).m_6426_());
        }
    }

    /**
     * Always writes exactly nine entries, padding with empty ones. It replaces the whole compound
     * under the mod id, so any other keys stored there are dropped.
     */
    private static void save(Player player, List<SkillEntry> loadout) {
        ListTag list = new ListTag();
        for (int index = 0; index < SLOT_COUNT; index++) {
            SkillEntry skill = index < loadout.size() ? loadout.get(index) : SkillEntry.EMPTY;
            CompoundTag entry = new CompoundTag();
            entry.m_128379_("empty", skill == null || skill.isEmpty());
            if (skill != null && !skill.isEmpty()) {
                entry.m_128359_("source", skill.source().name());
                entry.m_128405_("technique", skill.technique());
                entry.m_128405_("select", skill.selectNumber());
                entry.m_128347_("cost", skill.cost());
                entry.m_128359_("name", skill.name());
                entry.m_128359_("context", skill.context());
            }
            list.add(entry);
        }

        CompoundTag root = new CompoundTag();
        root.m_128365_(LOADOUT_KEY, list);
        persisted(player).m_128365_(ROOT_KEY, root);
    }

    private static SkillEntry.Source readSource(CompoundTag entry) {
        // 8 = string tag type
        if (!entry.m_128425_("source", 8)) {
            // Entries without a source string are classified by technique. A technique of 600 or
            // above is read as HAK, anything lower as TECHNIQUE.
            return entry.m_128451_("technique") >= 600
                    ? SkillEntry.Source.HAK
                    : SkillEntry.Source.TECHNIQUE;
        }

        try {
            return SkillEntry.Source.valueOf(entry.m_128461_("source"));
        } catch (IllegalArgumentException exception) {
            // An unrecognised source name falls back to TECHNIQUE instead of failing the load.
            return SkillEntry.Source.TECHNIQUE;
        }
    }

    /**
     * Creates the persisted compound if it is absent, so callers always write into a tag that is
     * attached to the player's data.
     */
    private static CompoundTag persisted(Player player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128425_(Player.PERSISTED_NBT_TAG, 10)) {
            data.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return data.m_128469_(Player.PERSISTED_NBT_TAG);
    }
}
