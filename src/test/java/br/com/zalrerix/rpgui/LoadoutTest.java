/*
 * Exercises RpgPlayerData's server-side loadout: nine slots kept in the player's persistent NBT,
 * assigned by index, cleared with null, and read back with a source for each entry. The loadout
 * must also survive a respawn that replaces the server player.
 */
package br.com.zalrerix.rpgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class LoadoutTest {
    private static final SkillEntry PISTOL =
            new SkillEntry(SkillEntry.Source.DEVIL_FRUIT, 1, 21, 10, "Pistol", "minepiece:gomu_gomu_fruit");

    @Test
    void assignClearAndOutOfRangeSlots() {
        Play.fresh();
        RpgPlayerData.assign(Play.server(), 4, PISTOL);
        // Indexes 9 and -1 lie outside slots 0 to 8 and are ignored, so only slot 4 ends up
        // filled.
        RpgPlayerData.assign(Play.server(), 9, PISTOL);
        RpgPlayerData.assign(Play.server(), -1, PISTOL);
        List<SkillEntry> loadout = RpgPlayerData.load(Play.server());
        assertEquals(9, loadout.size());
        assertEquals(PISTOL, loadout.get(4));
        assertEquals(1, loadout.stream().filter(skill -> !skill.isEmpty()).count());

        RpgPlayerData.assign(Play.server(), 4, null);
        assertTrue(RpgPlayerData.load(Play.server()).get(4).isEmpty());
    }

    @Test
    void entriesWithoutSourceReadByTechnique() {
        Play.fresh();
        RpgPlayerData.assign(Play.server(), 0, new SkillEntry(SkillEntry.Source.HAK, 600, 1, 35, "Haki Burst", ""));
        // Reaches the stored entry under PlayerPersisted, omp_rpg_ui and loadout so its source can
        // be corrupted in place.
        var entry = Play.server().getPersistentData().m_128469_("PlayerPersisted").m_128469_("omp_rpg_ui").m_128437_("loadout", 10).m_128728_(0);
        // An unknown source string loads as TECHNIQUE, while a source that is not a string at all
        // loads as HAK for this technique-600 entry.
        entry.m_128359_("source", "UNKNOWN");
        assertEquals(SkillEntry.Source.TECHNIQUE, RpgPlayerData.load(Play.server()).get(0).source());
        entry.m_128365_("source", new net.minecraft.nbt.CompoundTag());
        assertEquals(SkillEntry.Source.HAK, RpgPlayerData.load(Play.server()).get(0).source());
    }

    @Test
    void respawnKeepsTheLoadout() {
        Play.fresh();
        RpgPlayerData.assign(Play.server(), 2, PISTOL);
        var before = Play.server();
        // Respawn creates a new server player object, and the loadout stored under PlayerPersisted
        // carries over to it.
        Play.run("respawn");
        assertTrue(before != Play.server());
        assertEquals(PISTOL, RpgPlayerData.load(Play.server()).get(2));
    }
}
