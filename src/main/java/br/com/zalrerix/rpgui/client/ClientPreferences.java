/*
 * Client settings kept in a properties file in the Forge config directory. The static initializer
 * loads them once, when the class is first used. Each setter then rewrites the whole file with
 * both values. A read failure leaves the defaults in place; a write failure keeps the values in
 * memory; both only log a warning.
 */
package br.com.zalrerix.rpgui.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClientPreferences {
    private static final Logger LOGGER = LoggerFactory.getLogger("OmpRpgUi/ClientPreferences");
    private static final String HIDE_BATTLE_HUD_KEY = "hideMinePieceBattleHud";
    private static final String UI_LANGUAGE_KEY = "uiLanguage";
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("omp_rpg_ui-client.properties");
    /**
     * Stays false when there is no file or the key is absent.
     */
    private static boolean hideMinePieceBattleHud;
    private static UiLanguage uiLanguage = UiLanguage.AUTO;

    static {
        load();
    }

    private ClientPreferences() {
    }

    public static boolean hideMinePieceBattleHud() {
        return hideMinePieceBattleHud;
    }

    public static void setHideMinePieceBattleHud(boolean value) {
        hideMinePieceBattleHud = value;
        save();
    }

    public static UiLanguage uiLanguage() {
        return uiLanguage;
    }

    public static UiLanguage cycleUiLanguage(int direction) {
        UiLanguage[] values = UiLanguage.values();
        // Any negative direction steps back and anything else, even 0, steps forward, wrapping
        // around. ENGLISH with -1 gives SPANISH, and AUTO with -1 gives JAPANESE.
        uiLanguage = values[Math.floorMod(uiLanguage.ordinal() + (direction < 0 ? -1 : 1), values.length)];
        save();
        return uiLanguage;
    }

    private static void load() {
        // A missing file keeps the defaults silently, with no warning.
        if (!Files.isRegularFile(FILE)) return;
        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(FILE)) {
            properties.load(input);
            // Any value other than "true", ignoring case, reads as false.
            hideMinePieceBattleHud = Boolean.parseBoolean(properties.getProperty(HIDE_BATTLE_HUD_KEY, "false"));
            uiLanguage = UiLanguage.fromConfig(properties.getProperty(UI_LANGUAGE_KEY, UiLanguage.AUTO.configValue));
        } catch (IOException exception) {
            LOGGER.warn("Unable to read client preferences from {}", FILE, exception);
        }
    }

    private static void save() {
        Properties properties = new Properties();
        properties.setProperty(HIDE_BATTLE_HUD_KEY, Boolean.toString(hideMinePieceBattleHud));
        properties.setProperty(UI_LANGUAGE_KEY, uiLanguage.configValue);
        try {
            // The config directory is created if needed. The file is then overwritten in full.
            Files.createDirectories(FILE.getParent());
            try (OutputStream output = Files.newOutputStream(FILE)) {
                properties.store(output, "One Mine Piece RPG UI client settings");
            }
        } catch (IOException exception) {
            LOGGER.warn("Unable to save client preferences to {}", FILE, exception);
        }
    }

    public enum UiLanguage {
        AUTO("auto", ""),
        PORTUGUESE("pt_br", "pt_br"),
        SPANISH("es_es", "es_es"),
        ENGLISH("en_us", "en_us"),
        JAPANESE("ja_jp", "ja_jp");

        /**
         * configValue is the stored text and also ends the translation key, for example
         * "screen.omp_rpg_ui.language_pt_br".
         */
        private final String configValue;
        private final String code;

        UiLanguage(String configValue, String code) {
            this.configValue = configValue;
            this.code = code;
        }

        public String code() {
            return code;
        }

        public String translationKey() {
            return "screen.omp_rpg_ui.language_" + configValue;
        }

        /**
         * Matching ignores case, so "PT_BR" gives PORTUGUESE. Any unknown value falls back to
         * AUTO.
         */
        private static UiLanguage fromConfig(String value) {
            for (UiLanguage language : values()) {
                if (language.configValue.equalsIgnoreCase(value)) return language;
            }
            return AUTO;
        }
    }
}
