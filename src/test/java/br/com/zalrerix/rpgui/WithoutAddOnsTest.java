/*
 * Runs with MinePiece as the only add-on and checks what the menu and the bridges do without the
 * others: the Interface tab shows notices for the missing add-ons, the Haki techniques yield no
 * skills, and the Ultimate bridge fails while its config file cannot be written.
 */
package br.com.zalrerix.rpgui;

import static br.com.zalrerix.rpgui.Play.run;
import static br.com.zalrerix.rpgui.Play.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.zalrerix.rpgui.client.ClientState;
import br.com.zalrerix.rpgui.client.UltimateBridge;
import br.com.zalrerix.rpgui.network.RpgNetwork;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

/** Runs in a game started with MinePiece alone (stubs.mods=minepiece). */
class WithoutAddOnsTest {
    @Test
    void oOpensTheInterfaceTabWithItsNotices() {
        Play.fresh();
        // O opens the menu on the Interface tab, which notes that the Haki add-on is missing, and
        // tab 4 at y 234 notes that Ultimate MinePiece is missing.
        assertEquals(List.of("[screen] opened RpgMenuScreen"), run("key O press", "key O release", "tick"));
        assertTrue(shows("Haki add-on not installed"));
        run("click 140 234");
        assertTrue(shows("Ultimate MinePiece not installed"));
    }

    @Test
    void hakiTechniquesHaveNoSkillsWithoutTheAddOn() {
        Play.fresh();
        // Technique 600 needs the Haki add-on, so the scan finds nothing.
        run("set PlayerSkill1 600");
        RpgNetwork.requestSkills();
        assertEquals(List.of(), ClientState.skills());
    }

    @Test
    void ultimateAdjustFailsWhenTheHandlerDoes() throws Exception {
        Play.fresh();
        // Adds ultimateminepiece to the mod list and then blocks its config file with a directory,
        // so settings come back empty and adjust fails.
        System.setProperty("stubs.mods", "minepiece,ultimateminepiece");
        Path file = FMLPaths.CONFIGDIR.get().resolve("ultimateminepiece_conquerors_haki.properties");
        Files.createDirectories(file);
        try {
            assertEquals(List.of(), UltimateBridge.settings());
            assertFalse(UltimateBridge.adjust(0, 1));
            // Once the directory is gone, adjust succeeds and index 0 reads OFF.
            Files.delete(file);
            assertTrue(UltimateBridge.adjust(0, 1));
            assertEquals("OFF", UltimateBridge.settings().get(0).value());
        } finally {
            // Restores the MinePiece-only mod list this class runs with.
            System.setProperty("stubs.mods", "minepiece");
        }
    }
}
