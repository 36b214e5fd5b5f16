/*
 * Calls the mod's network requests directly and checks what the server does with each one. The
 * covered requests are skill discovery for techniques, fruits and Haki, assigning and clearing
 * slots, using slot skills, battle mode, Haki toggles, and the crew menu. It also covers the
 * Ultimate and observation settings bridges, which save to files. After each request, the results
 * are read from ClientState, RpgPlayerData and the player's MinePiece and Haki variables.
 */
package br.com.zalrerix.rpgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.zalrerix.rpgui.client.ClientState;
import br.com.zalrerix.rpgui.client.ObservationBridge;
import br.com.zalrerix.rpgui.client.UltimateBridge;
import br.com.zalrerix.rpgui.network.RpgNetwork;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.mcreator.hakminepiece.network.HakminepieceModVariables;
import net.mcreator.minepiece.network.MinepieceModVariables;
import net.mcreator.ultimateminepiece.events.ObservationHakiEnhancementHandler;
import net.mcreator.ultimateminepiece.network.PacketHandler;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

import standin.Log;

class ServerJobsTest {
    private static MinepieceModVariables.PlayerVariables minePiece() {
        return Play.server().getCapability(MinepieceModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
    }

    /**
     * Lists skill names in ClientState order; skill() returns the first entry with a given name
     * and throws if the list lacks it.
     */
    private static List<String> names() {
        return ClientState.skills().stream().map(SkillEntry::name).toList();
    }

    private static SkillEntry skill(String name) {
        return ClientState.skills().stream().filter(skill -> skill.name().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void discoveryFindsTechniqueAndFruitSkillsAndKeepsTheSelection() {
        Play.fresh();
        Play.run("set PlayerSkill1 1", "set PlayerDevilFruit minepiece:gomu_gomu_fruit", "set PlayerSelectNumber 2",
                "set PlayerSelectName Whirlwind", "set PlayerSelectCost 30");
        // The reply fills ClientState with the three techniques before the fruit's three, and the
        // player's selected number, name and cost stay as they were set.
        RpgNetwork.requestSkills();
        assertEquals(List.of("Flying Slash", "Whirlwind", "Triple Blade", "Pistol", "Gatling", "Bazooka"), names());
        assertEquals(SkillEntry.Source.DEVIL_FRUIT, skill("Pistol").source());
        assertEquals("minepiece:gomu_gomu_fruit", skill("Pistol").context());
        assertEquals(2.0, minePiece().PlayerSelectNumber);
        assertEquals("Whirlwind", minePiece().PlayerSelectName);
        assertEquals(30.0, minePiece().PlayerSelectCost);
    }

    @Test
    void fruitRangeAndFirstCaptureDecideTheList() {
        Play.fresh();
        Play.run("set PlayerSkill1 2");
        RpgNetwork.requestSkills();
        // Storm Leg has number 25, which only a fruit scan keeps; the charged variant reuses number 2.
        assertEquals(List.of("Neck Kick", "Mutton Shot", "Fire Leg"), names());
        // Mutton Shot's cost comes through as 25.
        assertEquals(25.0, skill("Mutton Shot").cost());
    }

    @Test
    void hakiTechniquesComeFromTheAddOnAndAreSkippedWithoutIt() {
        Play.fresh();
        Play.run("set PlayerSkill1 601");
        RpgNetwork.requestSkills();
        // Technique 601 yields two skills tagged HAK. With hakminepiece left out of the mod list,
        // the same scan finds nothing.
        assertEquals(List.of("Divine Departure", "Gryphon Slash"), names());
        assertEquals(SkillEntry.Source.HAK, skill("Gryphon Slash").source());
        System.setProperty("stubs.mods", "minepiece,ultimateminepiece");
        try {
            RpgNetwork.requestSkills();
            assertEquals(List.of(), names());
        } finally {
            // The property is cleared even if an assertion fails, so later tests keep the default
            // mod list.
            System.clearProperty("stubs.mods");
        }
    }

    @Test
    void assignAndClearSlotsAndRefuseAStaleList() {
        Play.fresh();
        Play.run("set PlayerSkill1 1", "set PlayerDevilFruit minepiece:mera_mera_fruit");
        RpgNetwork.requestSkills();
        // Fire Fist comes from the Mera fruit. The server saves slot 0, and the client loadout
        // mirrors slot 8.
        RpgNetwork.assignSkill(0, skill("Fire Fist"));
        RpgNetwork.assignSkill(8, skill("Triple Blade"));
        assertEquals("Fire Fist", RpgPlayerData.load(Play.server()).get(0).name());
        assertEquals("Triple Blade", ClientState.loadout().get(8).name());

        // Assigning SkillEntry.EMPTY clears a slot.
        RpgNetwork.assignSkill(0, SkillEntry.EMPTY);
        assertTrue(ClientState.loadout().get(0).isEmpty());

        SkillEntry whirlwind = skill("Whirlwind");
        // Dropping the fruit makes the client's list stale, so the server refuses even the
        // Whirlwind technique, and the client list stays as it was.
        Play.run("set PlayerDevilFruit none");
        RpgNetwork.assignSkill(1, whirlwind);
        assertTrue(RpgPlayerData.load(Play.server()).get(1).isEmpty());
        assertEquals(whirlwind, ClientState.skills().get(1));
    }

    @Test
    void useSkillStartsTheSlotsSkill() {
        Play.fresh();
        Play.run("set PlayerSkill1 1", "set PlayerDevilFruit minepiece:gomu_gomu_fruit");
        RpgNetwork.requestSkills();
        RpgNetwork.assignSkill(0, skill("Triple Blade"));
        RpgNetwork.assignSkill(1, skill("Bazooka"));

        Log.take();
        // A press starts and a release ends slot 0's skill, slot 1 uses a fruit skill, and empty
        // slot 5 does nothing, so exactly three log lines appear.
        RpgNetwork.useSkill(0, true);
        RpgNetwork.useSkill(0, false);
        RpgNetwork.useSkill(1, true);
        RpgNetwork.useSkill(5, true);
        assertEquals(List.of("[minepiece] used Triple Blade (technique 3) for 45 energy, cooldown 180 ticks",
                "[minepiece] ended Triple Blade",
                "[minepiece] used Bazooka (fruit 23) for 35 energy, cooldown 140 ticks"), Log.take());
        assertEquals(20.0, minePiece().PlayerEnergy, "100 - 45 - 35");
        assertTrue(Play.server().m_21220_().stream().anyMatch(effect -> effect.m_19557_() > 0));

        // With technique 2, Triple Blade is no longer offered, so slot 0 does nothing and energy
        // stays at 20.
        Play.run("set PlayerSkill1 2");
        RpgNetwork.useSkill(0, true);
        assertEquals(20.0, minePiece().PlayerEnergy);
    }

    @Test
    void hakiSkillsStartThroughTheAddOn() {
        Play.fresh();
        // Technique 600 gives Armament Fist, which starts through the Haki add-on: 25 of the 100
        // energy is spent, and MinePiece's selection now names it.
        Play.run("set PlayerSkill1 600");
        RpgNetwork.requestSkills();
        RpgNetwork.assignSkill(2, skill("Armament Fist"));
        RpgNetwork.useSkill(2, true);
        assertEquals(75.0, minePiece().PlayerEnergy);
        assertEquals("Armament Fist", minePiece().PlayerSelectName);
    }

    @Test
    void battleModeFollowsTheRequest() {
        Play.fresh();
        // Requesting battle mode twice keeps it on, and false turns it off.
        RpgNetwork.setBattleMode(true);
        assertTrue(minePiece().PlayerBattleMode);
        RpgNetwork.setBattleMode(true);
        assertTrue(minePiece().PlayerBattleMode);
        RpgNetwork.setBattleMode(false);
        assertFalse(minePiece().PlayerBattleMode);
    }

    @Test
    void hakSettingsToggleAndCrewMenuOpens() {
        Play.fresh();
        // Toggling settings 0, 2 and 3 leaves logic_shealth and logic_leftarm true and logic_ryuo
        // false, until setting 1 turns logic_ryuo on.
        RpgNetwork.toggleHakSetting(0);
        RpgNetwork.toggleHakSetting(2);
        RpgNetwork.toggleHakSetting(3);
        HakminepieceModVariables.PlayerVariables haki =
                Play.server().getCapability(HakminepieceModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        assertTrue(haki.logic_shealth);
        assertFalse(haki.logic_ryuo);
        assertTrue(haki.logic_leftarm);
        RpgNetwork.toggleHakSetting(1);
        assertTrue(haki.logic_ryuo);

        Log.take();
        RpgNetwork.openCrewMenu();
        assertEquals(List.of("[minepiece] opened the crew menu for Player"), Log.take());
    }

    @Test
    void ultimateSettingsClampSaveAndSync() {
        Play.fresh();
        // There are twenty-two Ultimate settings; index 6 starts at 1x, and five steps up reach
        // 2x.
        List<UltimateBridge.Setting> settings = UltimateBridge.settings();
        assertEquals(22, settings.size());
        assertEquals("ON", settings.get(0).value());
        assertEquals("1x", settings.get(6).value());
        for (int step = 0; step < 5; step++) assertTrue(UltimateBridge.adjust(6, 1));
        assertEquals("2x", UltimateBridge.settings().get(6).value());
        // Index 0 goes from ON to OFF, and the new value reaches PacketHandler.serverValues as
        // visualEffects false.
        assertTrue(UltimateBridge.adjust(0, -1));
        assertEquals("OFF", UltimateBridge.settings().get(0).value());
        assertEquals(false, PacketHandler.serverValues.get("visualEffects"));
        // One step down on index 20 reads 4, index 22 is past the last setting and is refused, and
        // the final call puts index 0 back to ON.
        assertTrue(UltimateBridge.adjust(20, -1));
        assertEquals("4", UltimateBridge.settings().get(20).value());
        assertFalse(UltimateBridge.adjust(22, 1));
        assertTrue(UltimateBridge.adjust(0, 1));
    }

    @Test
    void observationSettingsCycleSaveAndReload() throws Exception {
        Play.fresh();
        Path file = FMLPaths.CONFIGDIR.get().resolve("ultimateminepiece_observation_haki.properties");
        List<ObservationBridge.Setting> settings = ObservationBridge.settings();
        // There are thirteen observation settings; index 7 goes from 6t to 3t in two steps up,
        // held as 3 in the in-use map and written as dodgeCooldown=3.
        assertEquals(13, settings.size());
        assertEquals("6t", settings.get(7).value());
        assertTrue(ObservationBridge.adjust(7, 1));
        assertTrue(ObservationBridge.adjust(7, 1));
        assertEquals("3t", ObservationBridge.settings().get(7).value());
        assertEquals("3", ObservationHakiEnhancementHandler.inUse.get("dodgeCooldown"));
        assertTrue(Files.readString(file).contains("dodgeCooldown=3"));
        // One step down on index 12 reads 75%.
        assertTrue(ObservationBridge.adjust(12, -1));
        assertEquals("75%", ObservationBridge.settings().get(12).value());

        // Replacing the file with a directory makes the save fail, so adjust reports false, and
        // the directory is removed afterwards.
        Files.delete(file);
        Files.createDirectory(file);
        try {
            assertFalse(ObservationBridge.adjust(0, 1));
        } finally {
            Files.delete(file);
        }
    }
}
