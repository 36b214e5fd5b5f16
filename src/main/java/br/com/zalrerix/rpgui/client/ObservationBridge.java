/*
 * Presents the ultimateminepiece mod's Observation Haki properties file as an ordered list of
 * settings that the UI can cycle. DEFINITIONS fixes their order, file keys, defaults and allowed
 * values, and each Setting index is what adjust takes back. Values are read once into the shared
 * VALUES on first use. Each adjust rewrites the whole file and then makes the mod's handler reload
 * it by reflection. Both entry points do nothing when that mod is not loaded.
 */
package br.com.zalrerix.rpgui.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ObservationBridge {
    private static final Logger LOGGER = LoggerFactory.getLogger("OmpRpgUi/ObservationBridge");
    private static final String HANDLER = "net.mcreator.ultimateminepiece.events.ObservationHakiEnhancementHandler";
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("ultimateminepiece_observation_haki.properties");
    /**
     * Each entry maps a UI id (used in translation keys and displayValue) to a file property, a
     * default and, for choices, the cycle order of allowed values.
     */
    private static final List<Definition> DEFINITIONS = List.of(
            bool("auto_glow", "autoGlowEnabled", true),
            bool("vision_particles", "visionParticlesEnabled", true),
            choice("particle_density", "particleDensity", "3", "1", "2", "3"),
            choice("vision_style", "visionStyle", "0", "0", "1", "2", "3", "4"),
            bool("hide_own_glow", "hideOwnGlow", false),
            bool("reduced_motion", "reducedMotion", false),
            bool("auto_dodge", "autoDodgeEnabled", true),
            choice("dodge_cooldown", "dodgeCooldown", "6", "3", "6", "10"),
            choice("dodge_distance", "dodgeDistanceMultiplier", "1.0", "0.5", "1.0", "1.5", "2.0"),
            bool("dash", "dashEnabled", true),
            bool("dodge_effects", "dodgeEffects", true),
            bool("sound_effects", "soundEffects", true),
            choice("sound_volume", "soundVolume", "1.0", "0.0", "0.25", "0.5", "0.75", "1.0")
    );
    private static final Properties VALUES = new Properties();
    /**
     * Set after the first load attempt even if reading failed, so an unreadable file is not
     * retried and the defaults remain.
     */
    private static boolean loaded;

    private ObservationBridge() {}

    public static boolean available() {
        return ModList.get().isLoaded("ultimateminepiece");
    }

    public static List<Setting> settings() {
        if (!available()) return List.of();
        ensureLoaded();
        List<Setting> result = new ArrayList<>(DEFINITIONS.size());
        for (int index = 0; index < DEFINITIONS.size(); ++index) {
            Definition definition = DEFINITIONS.get(index);
            String value = VALUES.getProperty(definition.property, definition.defaultValue);
            result.add(new Setting(index, "screen.omp_rpg_ui.observation_" + definition.id,
                    "screen.omp_rpg_ui.observation_" + definition.id + "_hint", displayValue(definition.id, value)));
        }
        return List.copyOf(result);
    }

    public static boolean adjust(int index, int direction) {
        if (!available() || index < 0 || index >= DEFINITIONS.size()) return false;
        ensureLoaded();
        Definition definition = DEFINITIONS.get(index);
        String current = VALUES.getProperty(definition.property, definition.defaultValue);
        // Booleans toggle whatever the direction; any stored text other than a case-insensitive
        // true counts as false and so becomes true.
        if (definition.booleanValue) {
            VALUES.setProperty(definition.property, Boolean.toString(!Boolean.parseBoolean(current)));
        } else {
            // An unknown stored value restarts from the default's position. floorMod wraps both
            // ways: dodge_cooldown "10" stepping up gives 3 mod 3 = 0, so "3", and "3" stepping
            // down gives -1 mod 3 = 2, so "10". A zero direction steps forward.
            int currentIndex = definition.values.indexOf(current);
            if (currentIndex < 0) currentIndex = definition.values.indexOf(definition.defaultValue);
            int next = Math.floorMod(currentIndex + (direction < 0 ? -1 : 1), definition.values.size());
            VALUES.setProperty(definition.property, definition.values.get(next));
        }
        return saveAndApply();
    }

    private static void ensureLoaded() {
        if (loaded) return;
        // Defaults are seeded first so properties missing from the file keep them; file properties
        // without a definition stay in VALUES and are written back on save.
        for (Definition definition : DEFINITIONS) VALUES.setProperty(definition.property, definition.defaultValue);
        if (Files.isRegularFile(FILE)) {
            try (InputStream input = Files.newInputStream(FILE)) {
                VALUES.load(input);
            } catch (IOException exception) {
                LOGGER.warn("Unable to read Observation Haki configuration from {}", FILE, exception);
            }
        }
        loaded = true;
    }

    /**
     * The in-memory change is kept even when this fails, and the file may already be rewritten
     * when the reload call fails. getDeclaredMethod with setAccessible reaches a non-public static
     * method, and errors thrown inside it arrive as InvocationTargetException, which is caught.
     */
    private static boolean saveAndApply() {
        try {
            Files.createDirectories(FILE.getParent());
            try (OutputStream output = Files.newOutputStream(FILE)) {
                VALUES.store(output, "Ultimate Minepiece - Observation Haki Configuration");
            }
            Method load = Class.forName(HANDLER).getDeclaredMethod("loadConfigFromFile");
            load.setAccessible(true);
            load.invoke(null);
            return true;
        } catch (ReflectiveOperationException | IOException exception) {
            LOGGER.warn("Unable to apply Observation Haki configuration", exception);
            return false;
        }
    }

    /**
     * Boolean strings become ON/OFF whatever the id. For example, sound_volume "0.25" gives "25%",
     * dodge_distance "1.5" gives "1.5x" and dodge_cooldown "6" gives "6t". A non-numeric
     * sound_volume is shown unchanged.
     */
    private static String displayValue(String id, String value) {
        if ("true".equalsIgnoreCase(value)) return "ON";
        if ("false".equalsIgnoreCase(value)) return "OFF";
        return switch (id) {
            case "vision_style" -> "VALUE:observation_vision_" + value;
            case "particle_density" -> "VALUE:observation_density_" + value;
            case "dodge_cooldown" -> value + "t";
            case "dodge_distance" -> trimNumber(value) + "x";
            case "sound_volume" -> {
                try {
                    yield Math.round(Float.parseFloat(value) * 100.0F) + "%";
                } catch (NumberFormatException exception) {
                    yield value;
                }
            }
            default -> value;
        };
    }

    /**
     * Rounds to one decimal with Locale.ROOT, so the separator is a dot and "2" becomes "2.0";
     * text that is not a number comes back unchanged.
     */
    private static String trimNumber(String value) {
        try {
            return String.format(Locale.ROOT, "%.1f", Float.parseFloat(value));
        } catch (NumberFormatException exception) {
            return value;
        }
    }

    private static Definition bool(String id, String property, boolean defaultValue) {
        return new Definition(id, property, Boolean.toString(defaultValue), true, List.of("false", "true"));
    }

    private static Definition choice(String id, String property, String defaultValue, String... values) {
        return new Definition(id, property, defaultValue, false, List.of(values));
    }

    /**
     * index is the position in DEFINITIONS to pass back to adjust; value is the display form from
     * displayValue.
     */
    public record Setting(int index, String titleKey, String hintKey, String value) {}
    private record Definition(String id, String property, String defaultValue, boolean booleanValue, List<String> values) {}
}
