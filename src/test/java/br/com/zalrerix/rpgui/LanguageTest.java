/*
 * Checks the translations: the four language files must declare the same keys, and menu text must
 * follow either the language chosen in ClientPreferences or, on AUTO, the game's language, falling
 * back to English.
 */
package br.com.zalrerix.rpgui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.zalrerix.rpgui.client.ClientPreferences;
import br.com.zalrerix.rpgui.client.RpgText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.junit.jupiter.api.Test;

class LanguageTest {
    /**
     * Reads a language file from the classpath as UTF-8 and returns its top-level keys, so the Set
     * comparison below ignores key order.
     */
    private static Set<String> keys(String code) {
        JsonObject object = JsonParser.parseReader(new InputStreamReader(
                LanguageTest.class.getResourceAsStream("/assets/omp_rpg_ui/lang/" + code + ".json"), StandardCharsets.UTF_8)).getAsJsonObject();
        return object.keySet();
    }

    @Test
    void theFourFilesHoldTheSameKeys() {
        assertEquals(keys("en_us"), keys("pt_br"));
        assertEquals(keys("en_us"), keys("es_es"));
        assertEquals(keys("en_us"), keys("ja_jp"));
    }

    @Test
    void cyclingTheLanguageChangesTheTextAndAutoFollowsTheGame() {
        Play.fresh();
        Play.run("language en_us");
        assertEquals(ClientPreferences.UiLanguage.AUTO, ClientPreferences.uiLanguage());
        assertEquals("Powers", RpgText.text("screen.omp_rpg_ui.powers").getString());
        // On AUTO, the game language pt_pt also resolves to Portuguese text.
        Play.run("language pt_pt");
        assertEquals("Poderes", RpgText.text("screen.omp_rpg_ui.powers").getString());

        assertEquals(ClientPreferences.UiLanguage.PORTUGUESE, ClientPreferences.cycleUiLanguage(1));
        assertEquals(ClientPreferences.UiLanguage.SPANISH, ClientPreferences.cycleUiLanguage(1));
        assertEquals("Hueco 3 vaciado.", RpgText.text("screen.omp_rpg_ui.slot_cleared", 3).getString());
        // Spanish groups thousands with periods, so 1234567 becomes 1.234.567.
        assertEquals("1.234.567", RpgText.number(1234567));
        ClientPreferences.cycleUiLanguage(1);
        ClientPreferences.cycleUiLanguage(1);
        assertEquals("能力", RpgText.text("screen.omp_rpg_ui.powers").getString());
        assertEquals(ClientPreferences.UiLanguage.AUTO, ClientPreferences.cycleUiLanguage(1));
        // ko_kr has no file of its own, so AUTO falls back to English, and an unknown key comes
        // back as itself.
        Play.run("language ko_kr");
        assertEquals("Powers", RpgText.text("screen.omp_rpg_ui.powers").getString());
        assertEquals("no.such.key", RpgText.text("no.such.key").getString());
    }
}
