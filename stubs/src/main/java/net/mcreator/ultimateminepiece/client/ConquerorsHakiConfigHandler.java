// Stand-in for Ultimate MinePiece (ultimateminepiece): only what the mod reaches by name, doing its work for real.
package net.mcreator.ultimateminepiece.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

import standin.Log;

/** The client's Conqueror's Haki settings, kept in ultimateminepiece_conquerors_haki.properties in the config folder. */
public class ConquerorsHakiConfigHandler {
    private static final Map<String, Object> VALUES = new LinkedHashMap<>();

    static {
        VALUES.put("visualEffects", Boolean.valueOf("true"));
        VALUES.put("soundEffects", Boolean.valueOf("true"));
        VALUES.put("screenShader", Boolean.valueOf("true"));
        VALUES.put("reducedMotion", Boolean.valueOf("false"));
        VALUES.put("effectIntensity", Float.valueOf("1.0"));
        VALUES.put("soundVolume", Float.valueOf("1.0"));
        VALUES.put("rangeMultiplier", Float.valueOf("1.0"));
        VALUES.put("clashMessages", Boolean.valueOf("true"));
        VALUES.put("autoKnockout", Boolean.valueOf("true"));
        VALUES.put("knockoutChanceMultiplier", Float.valueOf("1.0"));
        VALUES.put("knockbackMultiplier", Float.valueOf("1.0"));
        VALUES.put("particleMultiplier", Float.valueOf("1.0"));
        VALUES.put("verticalKnockbackMultiplier", Float.valueOf("1.0"));
        VALUES.put("reduceScreenShake", Boolean.valueOf("false"));
        VALUES.put("animeStyle", Boolean.valueOf("true"));
        VALUES.put("devilFruitSynergy", Boolean.valueOf("true"));
        VALUES.put("hakiBloomIntensity", Float.valueOf("1.0"));
        VALUES.put("conquerorsPressureWaves", Boolean.valueOf("true"));
        VALUES.put("crewmatesCanClash", Boolean.valueOf("false"));
        VALUES.put("resumeCombatAfterClash", Boolean.valueOf("true"));
        VALUES.put("combatResumeDelay", Integer.valueOf("5"));
        VALUES.put("crewClashSuppression", Float.valueOf("0.5"));
    }

    public static Map<String, Object> values() { return Map.copyOf(VALUES); }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("ultimateminepiece_conquerors_haki.properties");
    }

    /** Reads the file over the current values; a value of the wrong form keeps the current one. */
    public static void loadConfig() {
        if (!Files.exists(file())) return;
        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(file())) {
            properties.load(input);
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
        VALUES.replaceAll((key, current) -> {
            String text = properties.getProperty(key);
            try {
                return text == null ? current : current instanceof Boolean ? Boolean.valueOf(text)
                        : current instanceof Integer ? (Object) Integer.valueOf(text) : Float.valueOf(text);
            } catch (NumberFormatException exception) {
                return current;
            }
        });
    }

    public static void saveConfig() {
        Properties properties = new Properties();
        VALUES.forEach((key, value) -> properties.setProperty(key, value.toString()));
        try {
            Files.createDirectories(file().getParent());
            try (OutputStream output = Files.newOutputStream(file())) {
                properties.store(output, "Ultimate MinePiece - Conqueror's Haki");
            }
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
        Log.line("[ultimateminepiece] saved the Conqueror's Haki settings");
    }

    public static boolean areVisualEffectsEnabled() { return (Boolean) VALUES.get("visualEffects"); }
    public static void setVisualEffectsEnabled(boolean value) { VALUES.put("visualEffects", value); }
    public static boolean areSoundEffectsEnabled() { return (Boolean) VALUES.get("soundEffects"); }
    public static void setSoundEffectsEnabled(boolean value) { VALUES.put("soundEffects", value); }
    public static boolean isScreenShaderEnabled() { return (Boolean) VALUES.get("screenShader"); }
    public static void setScreenShaderEnabled(boolean value) { VALUES.put("screenShader", value); }
    public static boolean isReducedMotionEnabled() { return (Boolean) VALUES.get("reducedMotion"); }
    public static void setReducedMotionEnabled(boolean value) { VALUES.put("reducedMotion", value); }
    public static float getEffectIntensity() { return (Float) VALUES.get("effectIntensity"); }
    public static void setEffectIntensity(float value) { VALUES.put("effectIntensity", value); }
    public static float getSoundVolume() { return (Float) VALUES.get("soundVolume"); }
    public static void setSoundVolume(float value) { VALUES.put("soundVolume", value); }
    public static float getRangeMultiplier() { return (Float) VALUES.get("rangeMultiplier"); }
    public static void setRangeMultiplier(float value) { VALUES.put("rangeMultiplier", value); }
    public static boolean areClashMessagesEnabled() { return (Boolean) VALUES.get("clashMessages"); }
    public static void setClashMessagesEnabled(boolean value) { VALUES.put("clashMessages", value); }
    public static boolean isAutoKnockoutEnabled() { return (Boolean) VALUES.get("autoKnockout"); }
    public static void setAutoKnockoutEnabled(boolean value) { VALUES.put("autoKnockout", value); }
    public static float getKnockoutChanceMultiplier() { return (Float) VALUES.get("knockoutChanceMultiplier"); }
    public static void setKnockoutChanceMultiplier(float value) { VALUES.put("knockoutChanceMultiplier", value); }
    public static float getKnockbackMultiplier() { return (Float) VALUES.get("knockbackMultiplier"); }
    public static void setKnockbackMultiplier(float value) { VALUES.put("knockbackMultiplier", value); }
    public static float getParticleMultiplier() { return (Float) VALUES.get("particleMultiplier"); }
    public static void setParticleMultiplier(float value) { VALUES.put("particleMultiplier", value); }
    public static float getVerticalKnockbackMultiplier() { return (Float) VALUES.get("verticalKnockbackMultiplier"); }
    public static void setVerticalKnockbackMultiplier(float value) { VALUES.put("verticalKnockbackMultiplier", value); }
    public static boolean shouldReduceScreenShake() { return (Boolean) VALUES.get("reduceScreenShake"); }
    public static void setReduceScreenShake(boolean value) { VALUES.put("reduceScreenShake", value); }
    public static boolean isAnimeStyleEnabled() { return (Boolean) VALUES.get("animeStyle"); }
    public static void setAnimeStyleEnabled(boolean value) { VALUES.put("animeStyle", value); }
    public static boolean hasDevilFruitSynergy() { return (Boolean) VALUES.get("devilFruitSynergy"); }
    public static void setDevilFruitSynergy(boolean value) { VALUES.put("devilFruitSynergy", value); }
    public static float getHakiBloomIntensity() { return (Float) VALUES.get("hakiBloomIntensity"); }
    public static void setHakiBloomIntensity(float value) { VALUES.put("hakiBloomIntensity", value); }
    public static boolean hasConquerorsPressureWaves() { return (Boolean) VALUES.get("conquerorsPressureWaves"); }
    public static void setConquerorsPressureWaves(boolean value) { VALUES.put("conquerorsPressureWaves", value); }
    public static boolean canCrewmatesClash() { return (Boolean) VALUES.get("crewmatesCanClash"); }
    public static void setCrewmatesCanClash(boolean value) { VALUES.put("crewmatesCanClash", value); }
    public static boolean shouldResumeCombatAfterClash() { return (Boolean) VALUES.get("resumeCombatAfterClash"); }
    public static void setResumeCombatAfterClash(boolean value) { VALUES.put("resumeCombatAfterClash", value); }
    public static int getCombatResumeDelay() { return (Integer) VALUES.get("combatResumeDelay"); }
    public static void setCombatResumeDelay(int value) { VALUES.put("combatResumeDelay", value); }
    public static float getCrewClashSuppression() { return (Float) VALUES.get("crewClashSuppression"); }
    public static void setCrewClashSuppression(float value) { VALUES.put("crewClashSuppression", value); }
}
