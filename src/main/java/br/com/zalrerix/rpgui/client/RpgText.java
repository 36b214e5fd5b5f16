/*
 * Translates UI keys using four JSON language maps read from the mod's resources once, at class
 * initialisation. text picks a map through languageCode, which uses the player's UI language
 * preference or maps the game's language to a supported code. javaLocale and number format
 * arguments and integers for that same language.
 */
package br.com.zalrerix.rpgui.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Loads the bundled language files and formats translated UI text. */
public final class RpgText {
    private static final String ENGLISH = "en_us";
    private static final Map<String, Map<String, String>> TRANSLATIONS = loadTranslations();

    private RpgText() {}

    public static Component text(String key, Object... arguments) {
        // Lookup falls back from the selected language to English and then to the key itself, so a
        // missing translation shows the raw key.
        String pattern = translations().getOrDefault(key, TRANSLATIONS.getOrDefault(ENGLISH, Map.of()).getOrDefault(key, key));
        // Without arguments the pattern skips String.format, so a literal % in it cannot cause an
        // error.
        if (arguments.length == 0) return Component.m_237113_(pattern);
        Object[] values = new Object[arguments.length];
        for (int index = 0; index < arguments.length; ++index) {
            values[index] = arguments[index] instanceof Component component ? component.getString() : arguments[index];
        }
        try {
            // When specifiers do not match the arguments, for example "%d pts" given a string,
            // format throws and the unformatted pattern is shown.
            return Component.m_237113_(String.format(javaLocale(), pattern, values));
        } catch (RuntimeException ignored) {
            return Component.m_237113_(pattern);
        }
    }

    public static String languageCode() {
        ClientPreferences.UiLanguage selected = ClientPreferences.uiLanguage();
        if (selected != ClientPreferences.UiLanguage.AUTO) return selected.code();
        Minecraft minecraft = Minecraft.m_91087_();
        String minecraftCode = minecraft == null
                ? ENGLISH
                : minecraft.m_91102_().m_264236_().toLowerCase(Locale.ROOT);
        // Only the prefix counts, so any pt_ variant such as pt_pt maps to pt_br; languages
        // without a bundle use en_us.
        if (minecraftCode.startsWith("pt_")) return "pt_br";
        if (minecraftCode.startsWith("es_")) return "es_es";
        if (minecraftCode.startsWith("ja_")) return "ja_jp";
        if (minecraftCode.startsWith("en_")) return "en_us";
        return "en_us";
    }

    public static Locale javaLocale() {
        return switch (languageCode()) {
            case "pt_br" -> new Locale("pt", "BR");
            case "es_es" -> new Locale("es", "ES");
            case "ja_jp" -> Locale.JAPAN;
            default -> Locale.US;
        };
    }

    public static String number(long value) {
        // Grouping follows the locale: 1234567 becomes 1,234,567 for en_us and 1.234.567 for
        // pt_br.
        return NumberFormat.getIntegerInstance(javaLocale()).format(value);
    }

    private static Map<String, String> translations() {
        return TRANSLATIONS.getOrDefault(languageCode(), TRANSLATIONS.getOrDefault(ENGLISH, Map.of()));
    }

    private static Map<String, Map<String, String>> loadTranslations() {
        Map<String, Map<String, String>> result = new HashMap<>();
        for (String code : new String[]{"pt_br", "es_es", "en_us", "ja_jp"}) result.put(code, load(code));
        return Map.copyOf(result);
    }

    private static Map<String, String> load(String code) {
        String path = "/assets/omp_rpg_ui/lang/" + code + ".json";
        try (InputStream input = RpgText.class.getResourceAsStream(path)) {
            // A missing file, malformed JSON or any non-string value empties that whole language,
            // so its lookups fall back to English.
            if (input == null) return Map.of();
            JsonObject object = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, String> values = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                values.put(entry.getKey(), entry.getValue().getAsString());
            }
            return Map.copyOf(values);
        } catch (IOException | RuntimeException ignored) {
            return Map.of();
        }
    }
}
