/*
 * Edits the ultimateminepiece mod's Conqueror's Haki settings by calling static getters and
 * setters on its config handler through reflection. settings reads every value live and formats
 * it. adjust flips a boolean or moves a number one step within its bounds, asks the handler to
 * save, and sends the mod's sync packet to the server. The handler's loadConfig runs before the
 * first read or write, and each Setting index refers back into DEFINITIONS.
 */
package br.com.zalrerix.rpgui.client;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UltimateBridge {
    private static final Logger LOGGER = LoggerFactory.getLogger("OmpRpgUi/UltimateBridge");
    private static final String HANDLER = "net.mcreator.ultimateminepiece.client.ConquerorsHakiConfigHandler";
    private static final String PACKET = "net.mcreator.ultimateminepiece.network.ConquerorsConfigSyncPacket";
    private static final String PACKET_HANDLER = "net.mcreator.ultimateminepiece.network.PacketHandler";
    /**
     * Boolean entries carry placeholder bounds that adjust never reads; integer bounds are stored
     * as floats and cast back.
     */
    private static final List<Definition> DEFINITIONS = List.of(
            bool("visual_effects", "areVisualEffectsEnabled", "setVisualEffectsEnabled"),
            bool("sound_effects", "areSoundEffectsEnabled", "setSoundEffectsEnabled"),
            bool("screen_shader", "isScreenShaderEnabled", "setScreenShaderEnabled"),
            bool("reduced_motion", "isReducedMotionEnabled", "setReducedMotionEnabled"),
            number("effect_intensity", "getEffectIntensity", "setEffectIntensity", .1f, 2f, .1f),
            number("sound_volume", "getSoundVolume", "setSoundVolume", 0f, 2f, .1f),
            number("range_multiplier", "getRangeMultiplier", "setRangeMultiplier", .5f, 2f, .25f),
            bool("clash_messages", "areClashMessagesEnabled", "setClashMessagesEnabled"),
            bool("auto_knockout", "isAutoKnockoutEnabled", "setAutoKnockoutEnabled"),
            number("knockout_chance", "getKnockoutChanceMultiplier", "setKnockoutChanceMultiplier", 0f, 2f, .25f),
            number("knockback", "getKnockbackMultiplier", "setKnockbackMultiplier", 0f, 2f, .25f),
            number("particles", "getParticleMultiplier", "setParticleMultiplier", .1f, 2f, .1f),
            number("vertical_knockback", "getVerticalKnockbackMultiplier", "setVerticalKnockbackMultiplier", 0f, 2f, .25f),
            bool("reduce_shake", "shouldReduceScreenShake", "setReduceScreenShake"),
            bool("anime_style", "isAnimeStyleEnabled", "setAnimeStyleEnabled"),
            bool("fruit_synergy", "hasDevilFruitSynergy", "setDevilFruitSynergy"),
            number("haki_bloom", "getHakiBloomIntensity", "setHakiBloomIntensity", 0f, 2f, .1f),
            bool("pressure_waves", "hasConquerorsPressureWaves", "setConquerorsPressureWaves"),
            bool("crew_clash", "canCrewmatesClash", "setCrewmatesCanClash"),
            bool("resume_combat", "shouldResumeCombatAfterClash", "setResumeCombatAfterClash"),
            integer("resume_delay", "getCombatResumeDelay", "setCombatResumeDelay", 1, 30, 1),
            number("crew_suppression", "getCrewClashSuppression", "setCrewClashSuppression", 0f, 1f, .1f)
    );
    /**
     * Becomes true only after loadConfig succeeds, so a failed load is retried on the next call.
     */
    private static boolean loaded;

    private UltimateBridge() {}

    public static boolean available() { return ModList.get().isLoaded("ultimateminepiece"); }

    public static List<Setting> settings() {
        if (!available() || !ensureLoaded()) return List.of();
        List<Setting> result = new ArrayList<>(DEFINITIONS.size());
        for (int index = 0; index < DEFINITIONS.size(); ++index) {
            Definition definition = DEFINITIONS.get(index);
            Object value = invoke(definition.getter);
            result.add(new Setting(index, "screen.omp_rpg_ui.ultimate_" + definition.id,
                    "screen.omp_rpg_ui.ultimate_" + definition.id + "_hint", format(definition.kind, value)));
        }
        return List.copyOf(result);
    }

    public static boolean adjust(int index, int direction) {
        if (!available() || index < 0 || index >= DEFINITIONS.size() || !ensureLoaded()) return false;
        Definition definition = DEFINITIONS.get(index);
        Object current = invoke(definition.getter);
        // A failed read is logged and returns null, so nothing is changed.
        if (current == null) return false;
        Object next;
        Class<?> parameterType;
        if (definition.kind == Kind.BOOLEAN) {
            // Booleans toggle whatever the direction; for numbers a zero direction steps up.
            next = !(Boolean) current;
            parameterType = boolean.class;
        } else if (definition.kind == Kind.INTEGER) {
            int value = ((Number) current).intValue() + (direction < 0 ? -1 : 1) * (int) definition.step;
            // Clamped to the range, so resume_delay at 30 stepping up stays 30.
            next = Math.max((int) definition.minimum, Math.min((int) definition.maximum, value));
            parameterType = int.class;
        } else {
            // range_multiplier at 1.75 stepping up gives 2.0 and then stays at 2.0. Float steps
            // can drift slightly from exact decimals, which format hides by rounding to two
            // places.
            float value = ((Number) current).floatValue() + (direction < 0 ? -1f : 1f) * definition.step;
            next = Math.max(definition.minimum, Math.min(definition.maximum, value));
            parameterType = float.class;
        }
        // The parameter type is the primitive, so the setter must take boolean, int or float
        // exactly; otherwise the lookup fails and nothing is saved.
        if (!invokeVoid(definition.setter, new Class<?>[]{parameterType}, next)) return false;
        // true is returned once the setter succeeded, whatever happens while saving or syncing.
        saveAndSync();
        return true;
    }

    private static boolean ensureLoaded() {
        if (!loaded) loaded = invokeVoid("loadConfig", new Class<?>[0]);
        return loaded;
    }

    private static void saveAndSync() {
        // Its result is ignored, so the packet is still sent when saving fails. The packet comes
        // from the no-argument constructor and goes to the mod's static sendToServer.
        invokeVoid("saveConfig", new Class<?>[0]);
        try {
            Object packet = Class.forName(PACKET).getConstructor().newInstance();
            Class.forName(PACKET_HANDLER).getMethod("sendToServer", Object.class).invoke(null, packet);
        } catch (ReflectiveOperationException exception) {
            LOGGER.warn("Unable to synchronize UltimateMinePiece configuration", exception);
        }
    }

    private static Object invoke(String methodName) {
        try {
            // getMethod finds only public methods, and every call resolves the class and method
            // again.
            Method method = Class.forName(HANDLER).getMethod(methodName);
            return method.invoke(null);
        } catch (ReflectiveOperationException exception) {
            LOGGER.warn("Unable to read UltimateMinePiece setting {}", methodName, exception);
            return null;
        }
    }

    /**
     * Serves setters and the no-argument loadConfig and saveConfig; any reflective failure,
     * including an exception thrown by the target, is logged and reported as false.
     */
    private static boolean invokeVoid(String methodName, Class<?>[] parameterTypes, Object... arguments) {
        try {
            Method method = Class.forName(HANDLER).getMethod(methodName, parameterTypes);
            method.invoke(null, arguments);
            return true;
        } catch (ReflectiveOperationException exception) {
            LOGGER.warn("Unable to update UltimateMinePiece setting {}", methodName, exception);
            return false;
        }
    }

    /**
     * Traces: 1.0 gives "1.00x" then "1x"; 1.5 gives "1.50x" then "1.5x"; 0.25 stays "0.25x"; 10.0
     * gives "10.00x" then "10x". replace is literal, while replaceAll uses a regex anchored at the
     * end.
     */
    private static String format(Kind kind, Object value) {
        if (value == null) return "?";
        if (kind == Kind.BOOLEAN) return ((Boolean) value) ? "ON" : "OFF";
        if (kind == Kind.INTEGER) return Integer.toString(((Number) value).intValue());
        String text = String.format(Locale.ROOT, "%.2fx", ((Number) value).floatValue())
                .replace(".00", "");
        // Only strip a trailing zero from the fractional part, never from a whole number
        return text.contains(".") ? text.replaceAll("0x$", "x") : text;
    }

    private static Definition bool(String id, String getter, String setter) {
        return new Definition(id, getter, setter, Kind.BOOLEAN, 0, 1, 1);
    }

    private static Definition number(String id, String getter, String setter, float minimum, float maximum, float step) {
        return new Definition(id, getter, setter, Kind.FLOAT, minimum, maximum, step);
    }

    private static Definition integer(String id, String getter, String setter, int minimum, int maximum, int step) {
        return new Definition(id, getter, setter, Kind.INTEGER, minimum, maximum, step);
    }

    public record Setting(int index, String titleKey, String hintKey, String value) {}
    private enum Kind { BOOLEAN, FLOAT, INTEGER }
    private record Definition(String id, String getter, String setter, Kind kind, float minimum, float maximum, float step) {}
}
