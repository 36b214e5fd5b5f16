// Stand-in for Ultimate MinePiece (ultimateminepiece): only what the mod reaches by name, doing its work for real.
package net.mcreator.ultimateminepiece.events;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import net.minecraftforge.fml.loading.FMLPaths;

import standin.Log;

/** Observation Haki's settings, read from ultimateminepiece_observation_haki.properties in the config folder. */
public class ObservationHakiEnhancementHandler {
    /** The values in use. */
    public static volatile Map<String, String> inUse = Map.of();

    private static void loadConfigFromFile() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("ultimateminepiece_observation_haki.properties");
        Properties properties = new Properties();
        if (Files.isRegularFile(file)) {
            try (InputStream input = Files.newInputStream(file)) {
                properties.load(input);
            } catch (IOException exception) {
                throw new IllegalStateException(exception);
            }
        }
        Map<String, String> values = new TreeMap<>();
        properties.stringPropertyNames().forEach(key -> values.put(key, properties.getProperty(key)));
        inUse = Map.copyOf(values);
        Log.line("[ultimateminepiece] observation haki now uses " + values);
    }
}
