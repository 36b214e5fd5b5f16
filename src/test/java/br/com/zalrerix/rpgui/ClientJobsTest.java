/*
 * Drives the unified RPG menu and the skill hotbar through simulated key presses, mouse clicks,
 * scrolls and game commands on a 640x360 client. Each test reads back the drawn frame text, the
 * event log, ClientState, ClientPreferences and the server player's MinePiece and Haki variables.
 * Every test begins with Play.fresh(), and restorePreferences resets the shared client preferences
 * afterwards. Screen coordinates come from the panel layout given in the class comment.
 */
package br.com.zalrerix.rpgui;

import static br.com.zalrerix.rpgui.Play.run;
import static br.com.zalrerix.rpgui.Play.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.zalrerix.rpgui.client.ClientPreferences;
import br.com.zalrerix.rpgui.client.ClientState;
import br.com.zalrerix.rpgui.client.RpgMenuScreen;

import java.nio.file.Files;
import java.util.List;

import net.mcreator.hakminepiece.network.HakminepieceModVariables;
import net.mcreator.minepiece.network.MinepieceModVariables;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The client jobs at 640x360: the panel's left is 96 and its top 37; tab n is clicked at (140, 94 + 35n). */
class ClientJobsTest {
    /**
     * Tab n sits at y 94 + 35n, so Powers is n = 1 (129), Crew 2 (164), Interface 3 (199),
     * Observation 4 (234) and Ultimate 5 (269).
     */
    private static final String POWERS_TAB = "click 140 129";
    private static final String CREW_TAB = "click 140 164";
    private static final String INTERFACE_TAB = "click 140 199";
    private static final String OBSERVATION_TAB = "click 140 234";
    private static final String ULTIMATE_TAB = "click 140 269";

    /**
     * Preferences are static and are written to a config file, so a hidden HUD or a chosen
     * language would otherwise leak into later tests.
     */
    @AfterEach
    void restorePreferences() {
        // The language cycle wraps around (AUTO, Portuguese, Spanish, two more, then AUTO again),
        // so stepping forward until AUTO ends within one round from any setting.
        if (ClientPreferences.hideMinePieceBattleHud()) ClientPreferences.setHideMinePieceBattleHud(false);
        while (ClientPreferences.uiLanguage() != ClientPreferences.UiLanguage.AUTO) ClientPreferences.cycleUiLanguage(1);
    }

    /**
     * Reads MinePiece's variables from the server player, or null when that capability is absent.
     */
    private static MinepieceModVariables.PlayerVariables minePiece() {
        return Play.server().getCapability(MinepieceModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
    }

    private static Object screen() {
        return Minecraft.m_91087_().f_91080_;
    }

    @Test
    void kOpensTheMenuOnStatusAndClosesIt() {
        Play.fresh();
        // Technique 1 unlocks three skills (Flying Slash, Whirlwind, Triple Blade), and the size
        // check below counts them.
        run("set PlayerSkill1 1");
        // One press and release of K produces exactly one open line, so the release does not open
        // a second screen.
        List<String> log = run("key K press", "key K release", "tick");
        assertEquals(List.of("[screen] opened RpgMenuScreen"), log);
        assertTrue(shows("Health"));
        assertEquals(3, ClientState.skills().size());
        // A second K press while the menu is open closes it and leaves no screen.
        run("key K press");
        assertNull(screen());
    }

    @Test
    void tabsSwitchByClickAndByKeys() {
        Play.fresh();
        run("key K press", "tick", CREW_TAB);
        assertTrue(shows("Your crew is your team."));
        // While the menu is open, letter keys switch tabs: C goes to Ultimate, O to Observation
        // and V back to Crew.
        run("key C press");
        assertTrue(shows("Conqueror's Haki."));
        run("key O press");
        assertTrue(shows("Observation Haki."));
        run("key V press");
        assertTrue(shows("Your crew is your team."));
        run(POWERS_TAB);
        assertTrue(shows("Pick a skill"));
        // ESCAPE closes the menu, and C then reopens it directly on the Ultimate tab.
        run("key ESCAPE press", "key C press");
        assertTrue(screen() instanceof RpgMenuScreen);
        assertTrue(shows("Conqueror's Haki."));
    }

    @Test
    void statusShowsThePlayersValues() {
        Play.fresh();
        // Each value must show as its own text: a bounty of 1.5 is expected as 1,500 and combo
        // amplifier 2 as combo 3, while 20 / 20 and Player come from the fresh player.
        run("set PlayerLevel 12", "set PlayerEnergy 40", "set PlayerEnergyMAX 80", "set PlayerBounty 1.5",
                "set ExpArmament 7", "set ExpObservation 8", "set ExpSupremeKing 9", "set PassiveTechnique true",
                "effect minepiece:combo 100 2", "key K press", "tick");
        List<String> frame = Play.frame();
        for (String value : List.of("12", "40 / 80", "20 / 20", "1,500", "7", "8", "9", "Active", "combo 3", "Player")) {
            assertTrue(frame.contains(value), value + " in " + frame);
        }
    }

    @Test
    void powersListsScrollsAndFillsTheLoadout() {
        Play.fresh();
        // Technique 1 plus the Gomu fruit gives six skills (three techniques, then Pistol,
        // Gatling, Bazooka), which is more than fit, so Bazooka starts out of view.
        run("set PlayerSkill1 1", "set PlayerDevilFruit minepiece:gomu_gomu_fruit", "key K press", "tick", POWERS_TAB);
        assertTrue(Play.frame().contains("Flying Slash"));
        assertFalse(Play.frame().contains("Bazooka"));
        // Scrolling three rows down at (300, 150) brings Bazooka in and pushes Flying Slash out.
        run("scroll 300 150 -3");
        assertTrue(Play.frame().contains("Bazooka"));
        assertFalse(Play.frame().contains("Flying Slash"));
        // Past the top, the first row is still the first skill.
        run("scroll 300 150 1", "scroll 300 150 1");

        // Rows start at y 102, 27 apart; slot n is at x 215 + 34n, y 262.
        run("click 300 110", "release 232 275");
        assertEquals("Flying Slash", ClientState.loadout().get(0).name());
        // Clicking row 1 (y 137) picks Whirlwind, and a separate click at x 266 (215 + 34 + 17,
        // slot 1) places it.
        run("click 300 137", "release 300 137", "click 266 275");
        assertEquals("Whirlwind", ClientState.loadout().get(1).name());
        // Row 3 (y 191) is Pistol, and with a skill picked, digit 9 puts it in index 8, as the
        // server's saved loadout confirms.
        run("click 300 191", "release 300 191", "key 9 press");
        assertEquals("Pistol", RpgPlayerData.load(Play.server()).get(8).name());
        assertTrue(shows("Skill placed in slot 9."));
        // A right click (button 1) on slot 1 empties it, and the message numbers slots from one.
        run("click 266 275 1");
        assertTrue(ClientState.loadout().get(1).isEmpty());
        assertTrue(shows("Slot 2 cleared."));
    }

    @Test
    void emptyPowersShowTheNotice() {
        Play.fresh();
        run("key K press", "tick", POWERS_TAB);
        assertTrue(shows("No skills found"));
    }

    @Test
    void altTurnsTheSkillHotbarOnAndDigitsUseTheSlots() {
        Play.fresh();
        run("set PlayerSkill1 1", "key K press", "tick", POWERS_TAB, "click 300 110", "release 232 275", "key K press");
        // Sets this inventory field to 4 so the checks below can see whether digit keys change it.
        Play.client().m_150109_().f_35977_ = 4;
        // ALT alone turns on the skill hotbar and, with it, MinePiece's battle mode on the server.
        List<String> log = run("key LEFT_ALT press", "key LEFT_ALT release");
        assertTrue(log.contains("[action bar] Skill hotbar on"), log.toString());
        assertTrue(minePiece().PlayerBattleMode);
        // Forge's post returns true when the event was cancelled, so the vanilla hotbar overlay is
        // held back while the skill hotbar shows its own ENERGY bar.
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(VanillaGuiOverlay.HOTBAR.type())));
        assertTrue(shows("ENERGY"));
        assertTrue(Play.frame().contains("100/100"));

        // Digit 1 now uses slot 0 instead of the inventory: the field stays 4, slot 0 is
        // highlighted and the log shows 20 energy spent.
        log = run("key 1 press", "tick 3");
        assertEquals(4, Play.client().m_150109_().f_35977_);
        assertEquals(0, ClientState.highlightedSlot());
        assertTrue(log.contains("[minepiece] used Flying Slash (technique 1) for 20 energy, cooldown 80 ticks"), log.toString());
        assertEquals(ClientState.RuntimeKind.CASTING, ClientState.runtimeFor(0, Play.client().f_19797_).kind());
        assertTrue(Play.frame().contains("0.2"));
        // Releasing the key moves the slot to its 80-tick (4-second) cooldown, shown as 3.8, and
        // energy reads 80/100 after the 20 spent.
        run("key 1 release", "tick 2");
        assertEquals(ClientState.RuntimeKind.COOLDOWN, ClientState.runtimeFor(0, Play.client().f_19797_).kind());
        assertTrue(Play.frame().contains("3.8"), Play.frame().toString());
        assertTrue(Play.frame().contains("80/100"));

        // A second ALT turns the hotbar and battle mode off, digit 2 reaches the inventory again
        // and sets the field to 1, and the hotbar overlay is no longer cancelled.
        log = run("key LEFT_ALT press", "key LEFT_ALT release", "key 2 press", "tick");
        assertTrue(log.contains("[action bar] Skill hotbar off"));
        assertFalse(minePiece().PlayerBattleMode);
        assertEquals(1, Play.client().m_150109_().f_35977_);
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(VanillaGuiOverlay.HOTBAR.type())));
    }

    @Test
    void aHeldSkillEndsWhenAnotherStartsOrAScreenOpens() {
        Play.fresh();
        // Loads Flying Slash into slot 0 and Whirlwind into slot 1, closes the menu, and holds ALT
        // so that digits act as skill keys.
        run("set PlayerSkill1 1", "key K press", "tick", POWERS_TAB, "click 300 110", "release 232 275",
                "click 300 137", "release 266 275", "key K press", "key LEFT_ALT press");
        // Pressing 2 while 1 is still held ends Flying Slash before Whirlwind starts, in exactly
        // this order.
        List<String> log = run("key 1 press", "key 2 press");
        assertEquals(List.of("[minepiece] used Flying Slash (technique 1) for 20 energy, cooldown 80 ticks",
                "[minepiece] ended Flying Slash", "[minepiece] used Whirlwind (technique 2) for 30 energy, cooldown 120 ticks"), log);
        // Opening a screen with C ends the held Whirlwind even though key 2 is still down.
        log = run("key 1 release", "key C press", "tick");
        assertTrue(log.contains("[minepiece] ended Whirlwind"), log.toString());
        run("key 2 release", "key K press", "key K release", "key C release", "key LEFT_ALT release");
    }

    @Test
    void comboPanelShowsWhileTheBattleHudIsHidden() {
        Play.fresh();
        // With combo amplifier 2 and battle mode on, no COMBO panel is drawn while MinePiece's own
        // battle HUD shows.
        run("effect minepiece:combo 100 2", "key LEFT_ALT press");
        assertFalse(shows("COMBO"));
        // Hiding that HUD brings up this mod's combo panel, which reads 3 of 5.
        ClientPreferences.setHideMinePieceBattleHud(true);
        assertTrue(shows("COMBO"));
        assertTrue(Play.frame().contains("3/5"));
    }

    @Test
    void crewShowsTheTeamAndItsButtonOpensMinePiecesMenu() {
        Play.fresh();
        run("key K press", "tick", CREW_TAB);
        assertTrue(shows("No crew yet"));
        assertTrue(Play.frame().contains("Create crew") && !Play.frame().contains("ON"), Play.frame().toString());
        // The team command takes an id, a display name and a member list; the name shows with a
        // space, and the count of three appears.
        run("team straw Straw_Hats Player,Zoro,Nami");
        List<String> frame = Play.frame();
        assertTrue(frame.contains("Straw Hats") && frame.contains("straw") && frame.contains("3"), frame.toString());
        // The button at (360, 265) asks MinePiece for its crew menu and then closes this screen,
        // in that order.
        List<String> log = run("click 360 265");
        assertEquals(List.of("[minepiece] opened the crew menu for Player", "[screen] closed RpgMenuScreen"), log);
    }

    @Test
    void interfaceTogglesTheHudLanguageAndHakiSettings() throws Exception {
        Play.fresh();
        // On the Interface tab, y 120 toggles the battle HUD, y 165 cycles the language, and y
        // 210, 240 and 270 are the three Haki rows.
        run("key K press", "tick", INTERFACE_TAB, "click 300 120");
        assertTrue(ClientPreferences.hideMinePieceBattleHud());
        assertTrue(shows("MinePiece's battle HUD hidden."));
        run("click 300 165");
        assertEquals(ClientPreferences.UiLanguage.PORTUGUESE, ClientPreferences.uiLanguage());
        assertTrue(shows("Idioma: Português"));
        // Both choices are written to the client properties file at once, with Portuguese stored
        // as pt_br.
        String file = Files.readString(FMLPaths.CONFIGDIR.get().resolve("omp_rpg_ui-client.properties"));
        assertTrue(file.contains("uiLanguage=pt_br") && file.contains("hideMinePieceBattleHud=true"), file);
        // A right click cycles backwards, from Portuguese to AUTO.
        run("click 300 165 1");
        assertEquals(ClientPreferences.UiLanguage.AUTO, ClientPreferences.uiLanguage());

        run("click 300 210", "click 300 240", "click 300 270");
        HakminepieceModVariables.PlayerVariables haki =
                Play.server().getCapability(HakminepieceModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        assertTrue(haki.logic_shealth && haki.logic_ryuo);
        assertFalse(haki.logic_leftarm);
        // The third Haki row had no effect before, but once PlayerSkill1 is 601 the same click
        // sets logic_leftarm.
        run("set PlayerSkill1 601", "click 300 270");
        assertTrue(haki.logic_leftarm);
    }

    @Test
    void observationRowsChangeByLeftAndRightClick() {
        Play.fresh();
        run("key K press", "tick", OBSERVATION_TAB);
        assertTrue(Play.frame().contains("<  Classic  >"));
        // A left click steps forward from Classic to Aura, and two right clicks step back to
        // Classic and then wrap round to Red sight.
        run("click 300 200");
        assertTrue(Play.frame().contains("<  Aura  >"));
        run("click 300 200 1", "click 300 200 1");
        assertTrue(Play.frame().contains("<  Red sight  >"));
        assertTrue(shows("Observation setting saved."));
    }

    @Test
    void ultimateRowsChangeOnlyWhenTheServerAllows() {
        // newWorld(true) gives a player without the right to change Ultimate settings, so the rows
        // read Locked and clicks save nothing.
        Play.game().newWorld(true);
        run("key C press");
        assertTrue(shows("Locked"));
        run("click 300 120");
        assertFalse(shows("Conqueror's setting saved."));

        run("key ESCAPE press", "gamemode creative", "key C press");
        // Creative mode grants that right. The starting value is read first, and a left click
        // followed by a right click must bring it back.
        boolean before = Play.frame().contains("<  ON  >");
        run("click 300 120");
        assertTrue(shows("Conqueror's setting saved."));
        run("click 300 120 1");
        assertEquals(before, Play.frame().contains("<  ON  >"));
    }
}
