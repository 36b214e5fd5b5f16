/*
 * Checks how MinePiece's and the Haki add-on's keys and overlays behave under this mod. J and P
 * open the unified menu on a fitting tab, and ALT stops reaching MinePiece's battle-mode toggle
 * while the skill hotbar is on. Hiding the battle HUD silences MinePiece's skill keys and panels.
 * Each test can change the stubs.mods property or the HUD preference, and restore puts both back.
 */
package br.com.zalrerix.rpgui;

import static br.com.zalrerix.rpgui.Play.run;
import static br.com.zalrerix.rpgui.Play.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.zalrerix.rpgui.client.ClientPreferences;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Log;

/** MinePiece's and the Haki add-on's keys and overlays, as the mod's mixins change them. */
class MixinJobsTest {
    @AfterEach
    void restore() {
        // Clears the mod list override and shows the battle HUD again, so later tests start from
        // the default mod list and HUD.
        System.clearProperty("stubs.mods");
        if (ClientPreferences.hideMinePieceBattleHud()) ClientPreferences.setHideMinePieceBattleHud(false);
    }

    @Test
    void hakiMenuKeyOpensTheUnifiedMenuOncePerPress() {
        Play.fresh();
        // One press and release of J yields one open line, and the menu lands on the Observation
        // tab.
        List<String> log = run("key J press", "key J release");
        assertEquals(List.of("[screen] opened RpgMenuScreen"), log);
        assertTrue(shows("Observation Haki."));

        // Without ultimateminepiece in the mod list, J lands on the Interface tab instead.
        System.setProperty("stubs.mods", "minepiece,hakminepiece");
        log = run("key ESCAPE press", "key ESCAPE release", "key J press", "key J release");
        assertEquals(List.of("[screen] closed RpgMenuScreen", "[screen] opened RpgMenuScreen"), log);
        assertTrue(shows("How this menu and MinePiece's HUD look."));
    }

    @Test
    void crewKeyOpensTheCrewTab() {
        Play.fresh();
        List<String> log = run("key P press", "key P release");
        assertEquals(List.of("[screen] opened RpgMenuScreen"), log);
        assertTrue(shows("Your crew is your team."));
        // K closes the menu, a tick passes, and P opens it again.
        log = run("key K press", "key K release", "tick", "key P press", "key P release");
        assertEquals(List.of("[screen] closed RpgMenuScreen", "[screen] opened RpgMenuScreen"), log);
    }

    @Test
    void battleModeKeyIsIgnoredWhileTheSkillHotbarIsOn() {
        Play.fresh();
        // The first ALT reaches MinePiece and turns battle mode on. After battle mode is reset by
        // command, ALT no longer produces any battle-mode line.
        List<String> log = run("key LEFT_ALT press", "key LEFT_ALT release");
        assertTrue(log.contains("[minepiece] battle mode on"), log.toString());
        log = run("set PlayerBattleMode false", "key LEFT_ALT press", "key LEFT_ALT release");
        assertFalse(log.stream().anyMatch(line -> line.contains("battle mode")), log.toString());
    }

    @Test
    void hiddenBattleHudSilencesMinePiecesSkillKeysAndOverlays() {
        Play.fresh();
        // G and then R make MinePiece use the selected technique. The log is drained before
        // drawing so the frame's own lines can be compared alone.
        run("set PlayerSkill1 1", "key G press", "key G release");
        assertTrue(run("key R press", "key R release").contains("[minepiece] used Flying Slash (technique 1) for 20 energy, cooldown 80 ticks"));
        Log.take();
        Play.frame();
        assertEquals(List.of("[minepiece] drew the battle HUD panel", "[minepiece] drew the battle HUD energy and skill"), Log.take());

        // With the HUD hidden, G, R, H and N produce nothing, and a frame draws none of
        // MinePiece's panels.
        ClientPreferences.setHideMinePieceBattleHud(true);
        assertEquals(List.of(), run("key G press", "key G release", "key R press", "key R release", "key H press", "key H release", "key N press", "key N release"));
        Play.frame();
        assertEquals(List.of(), Log.take());
    }
}
