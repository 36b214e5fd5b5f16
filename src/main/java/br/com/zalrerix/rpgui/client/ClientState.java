/*
 * Holds client-side skill UI state in static fields: the skill list and fixed-size loadout from
 * accept, hotbar visibility, the highlighted slot, and which slot is casting or cooling down.
 * startCasting opens a pending cooldown for a slot, tickRuntime later links a new or grown
 * skill-cooldown effect on the player to that slot, and runtimeFor reports each slot as casting,
 * cooling down or ready.
 */
package br.com.zalrerix.rpgui.client;

import br.com.zalrerix.rpgui.RpgPlayerData;
import br.com.zalrerix.rpgui.SkillEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;

public final class ClientState {
    /**
     * Effect ids whose remaining duration counts as a skill cooldown; when several are active,
     * currentCooldownTicks takes the longest.
     */
    private static final Set<ResourceLocation> SKILL_COOLDOWNS = Set.of(
            new ResourceLocation("minepiece", "cooldown_time"),
            new ResourceLocation("minepiece", "cooldown_time_combat"),
            new ResourceLocation("minepiece", "cooldown_time_second")
    );

    private static List<SkillEntry> skills = List.of();
    /**
     * Always exactly SLOT_COUNT entries, with SkillEntry.EMPTY in unset slots, because accept
     * rebuilds it at that size.
     */
    private static List<SkillEntry> loadout = new ArrayList<>(Collections.nCopies(RpgPlayerData.SLOT_COUNT, SkillEntry.EMPTY));
    private static boolean ultimatePermissionKnown;
    private static boolean ultimateConfigAllowed;
    private static boolean skillHotbarActive;
    private static int highlightedSlot;
    private static int castingSlot = -1;
    private static long castingStartedTick;
    private static int pendingCooldownSlot = -1;
    /**
     * Cooldown sampled at startCasting, so tickRuntime can tell a newly started cooldown from one
     * that was already running.
     */
    private static int cooldownAtActivation;
    private static int pendingCooldownTicks;
    private static int cooldownSlot = -1;
    private static int cooldownTicks;

    private ClientState() {}

    /**
     * The loadout is padded with EMPTY or truncated to SLOT_COUNT, so a short list leaves later
     * slots empty and extra entries are dropped. It also marks the ultimate permission as known.
     */
    public static void accept(List<SkillEntry> newSkills, List<SkillEntry> newLoadout, boolean canConfigureUltimate) {
        skills = List.copyOf(newSkills);
        List<SkillEntry> normalized = new ArrayList<>(Collections.nCopies(RpgPlayerData.SLOT_COUNT, SkillEntry.EMPTY));
        for (int index = 0; index < Math.min(RpgPlayerData.SLOT_COUNT, newLoadout.size()); index++) {
            normalized.set(index, newLoadout.get(index));
        }
        loadout = List.copyOf(normalized);
        ultimatePermissionKnown = true;
        ultimateConfigAllowed = canConfigureUltimate;
    }

    public static List<SkillEntry> skills() { return skills; }
    public static List<SkillEntry> loadout() { return loadout; }
    public static boolean ultimatePermissionKnown() { return ultimatePermissionKnown; }
    public static boolean ultimateConfigAllowed() { return ultimateConfigAllowed; }
    public static boolean skillHotbarActive() { return skillHotbarActive; }

    public static boolean toggleSkillHotbar() {
        skillHotbarActive = !skillHotbarActive;
        return skillHotbarActive;
    }

    /**
     * Clears runtime and permission state but keeps skills and loadout; the permission stays
     * unknown until the next accept.
     */
    public static void resetSkillHotbar() {
        skillHotbarActive = false;
        ultimatePermissionKnown = false;
        ultimateConfigAllowed = false;
        highlightedSlot = 0;
        castingSlot = -1;
        pendingCooldownSlot = -1;
        cooldownSlot = -1;
        cooldownTicks = 0;
    }

    public static int highlightedSlot() { return highlightedSlot; }

    public static void highlightSlot(int slot) {
        if (slot >= 0 && slot < RpgPlayerData.SLOT_COUNT) highlightedSlot = slot;
    }

    public static void startCasting(LocalPlayer player, int slot) {
        castingSlot = slot;
        castingStartedTick = player.f_19797_;
        pendingCooldownSlot = slot;
        cooldownAtActivation = currentCooldownTicks(player);
        pendingCooldownTicks = 30;
    }

    public static void finishCasting(int slot) {
        // Only the slot currently casting can end the cast, so a late finish for another slot does
        // not cancel a newer one.
        if (castingSlot == slot) castingSlot = -1;
    }

    public static void tickRuntime(LocalPlayer player) {
        int current = currentCooldownTicks(player);
        if (cooldownSlot >= 0) {
            cooldownTicks = current;
            if (current <= 0) {
                cooldownSlot = -1;
                cooldownTicks = 0;
            }
        }
        if (pendingCooldownSlot >= 0) {
            // A cooldown is new when none ran at activation or the duration rose above the sample.
            // With 40 ticks left from an earlier skill, a reading of 39 waits, while 120 goes to
            // the pending slot. After 30 calls without a match the pending slot is dropped.
            if (current > 0 && (cooldownAtActivation == 0 || current > cooldownAtActivation)) {
                cooldownSlot = pendingCooldownSlot;
                cooldownTicks = current;
                pendingCooldownSlot = -1;
            } else if (--pendingCooldownTicks <= 0) {
                pendingCooldownSlot = -1;
            }
        }
    }

    public static SlotRuntime runtimeFor(int slot, long gameTick) {
        // Casting wins over cooldown; elapsed time is clamped to zero if gameTick is before the
        // start.
        if (slot == castingSlot) return new SlotRuntime(RuntimeKind.CASTING, (int) Math.max(0, gameTick - castingStartedTick));
        if (slot == cooldownSlot && cooldownTicks > 0) return new SlotRuntime(RuntimeKind.COOLDOWN, cooldownTicks);
        return SlotRuntime.READY;
    }

    /**
     * Returns the largest m_19557_ among the player's effects whose registry id is in
     * SKILL_COOLDOWNS, or 0 when none match.
     */
    private static int currentCooldownTicks(LocalPlayer player) {
        int duration = 0;
        for (MobEffectInstance effect : player.m_21220_()) {
            ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(effect.m_19544_());
            if (SKILL_COOLDOWNS.contains(id)) duration = Math.max(duration, effect.m_19557_());
        }
        return duration;
    }

    public enum RuntimeKind { READY, CASTING, COOLDOWN }

    public record SlotRuntime(RuntimeKind kind, int ticks) {
        public static final SlotRuntime READY = new SlotRuntime(RuntimeKind.READY, 0);
    }
}
