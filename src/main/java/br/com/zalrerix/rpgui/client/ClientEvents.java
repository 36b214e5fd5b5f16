/*
 * Client-side input and HUD for a skill hotbar that takes the place of the vanilla hotbar. Alt
 * turns the hotbar on or off and reports the new state to the server. While the hotbar is on,
 * digit keys 1–9 start and end skill casts, vanilla slot-key clicks are drained, and the vanilla
 * hotbar overlay is cancelled and drawn again with skill cells, an energy panel and a selection
 * label. Two static fields are shared by the handlers. vanillaSlot holds the inventory slot to
 * restore. pressedSkillSlot holds the one held skill, so that every press packet is matched by one
 * release packet.
 */
package br.com.zalrerix.rpgui.client;

import br.com.zalrerix.rpgui.MinePieceBridge;
import br.com.zalrerix.rpgui.OmpRpgUi;
import br.com.zalrerix.rpgui.RpgPlayerData;
import br.com.zalrerix.rpgui.SkillEntry;
import br.com.zalrerix.rpgui.network.RpgNetwork;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Subscribed on the mod bus, which delivers key-mapping registration. Game-bus handlers live in
 * the nested ForgeEvents class.
 */
@Mod.EventBusSubscriber(modid = OmpRpgUi.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {
    private static final ResourceLocation VANILLA_WIDGETS = new ResourceLocation("minecraft", "textures/gui/widgets.png");
    /**
     * Id of the effect whose amplifier renderCombo turns into the combo count.
     */
    private static final ResourceLocation COMBO_EFFECT = new ResourceLocation("minepiece", "combo");
    private static final ResourceLocation COMBO_ICON = new ResourceLocation("minepiece", "textures/screens/icon_combo.png");
    private static final ResourceLocation COMBO_ICON_OFF = new ResourceLocation("minepiece", "textures/screens/icon_combo_off.png");
    private static final KeyMapping OPEN_MENU = new KeyMapping("key.omp_rpg_ui.open_menu", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, "key.categories.omp_rpg_ui");
    /**
     * Registered and polled only when MinePieceBridge.hakAvailable() is false.
     */
    private static final KeyMapping OPEN_INTERFACE = new KeyMapping("key.omp_rpg_ui.open_interface", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_O, "key.categories.omp_rpg_ui");

    /**
     * Inventory slot that was selected when the skill hotbar was turned on, or -1. It is forced
     * back onto the player every tick while the hotbar is active.
     */
    private static int vanillaSlot = -1;
    /**
     * Zero-based slot of the skill key now held, or -1. At most one slot is held at a time.
     */
    private static int pressedSkillSlot = -1;

    private ClientEvents() {
    }

    /**
     * K is always registered. O is registered under the same hakAvailable check that onClientTick
     * uses before polling it, so the two checks must agree.
     */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_MENU);
        if (!MinePieceBridge.hakAvailable()) {
            event.register(OPEN_INTERFACE);
        }
    }

    /**
     * Game-bus handlers for ticks, key input and HUD rendering. They share the static state of the
     * outer class.
     */
    @Mod.EventBusSubscriber(modid = OmpRpgUi.MODID, value = Dist.CLIENT)
    public static final class ForgeEvents {
        private ForgeEvents() {
        }

        /**
         * The START phase only drains slot-key clicks. The END phase opens menus, resets state
         * when there is no player, releases a held skill if a screen is open, advances
         * ClientState's runtime and pins the inventory slot.
         */
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            Minecraft minecraft = Minecraft.m_91087_();
            if (event.phase == TickEvent.Phase.START) {
                // The skill hotbar owns the number keys, so vanilla slot switching is swallowed.
                if (ClientState.skillHotbarActive() && minecraft.f_91080_ == null) {
                    for (KeyMapping key : minecraft.f_91066_.f_92056_) {
                        // Each call consumes one queued click, so looping until it returns false
                        // empties the queue before vanilla reads it.
                        while (key.m_90859_()) {
                        }
                    }
                }
                return;
            }

            // Every queued K press is consumed even with no player, so presses do not build up. K
            // opens the menu over whatever screen is showing.
            while (OPEN_MENU.m_90859_()) {
                if (minecraft.f_91074_ != null) {
                    minecraft.m_91152_(new RpgMenuScreen());
                }
            }

            if (!MinePieceBridge.hakAvailable()) {
                while (OPEN_INTERFACE.m_90859_()) {
                    // Unlike K, O does nothing while another screen is open.
                    if (minecraft.f_91074_ != null && minecraft.f_91080_ == null) {
                        minecraft.m_91152_(new RpgMenuScreen(RpgMenuScreen.Tab.INTERFACE));
                    }
                }
            }

            // Without a player, all hotbar state is cleared, so a later session does not inherit a
            // stale slot or a held skill.
            if (minecraft.f_91074_ == null) {
                vanillaSlot = -1;
                pressedSkillSlot = -1;
                ClientState.resetSkillHotbar();
                return;
            }

            // An open screen takes the skill key's release, so a held skill is released when one
            // opens; otherwise its cast would never end.
            if (minecraft.f_91080_ != null) {
                releasePressedSkill();
            }
            ClientState.tickRuntime(minecraft.f_91074_);
            // Reapplied each tick, so the vanilla selection stays at the saved slot while digits
            // belong to skills.
            if (ClientState.skillHotbarActive() && vanillaSlot >= 0) {
                minecraft.f_91074_.m_150109_().f_35977_ = vanillaSlot;
            }
        }

        /**
         * Ignored with no player or while a screen is open. Alt toggles the hotbar. C opens the
         * ultimate tab whether or not the hotbar is on. Digits act only while the hotbar is
         * active.
         */
        @SubscribeEvent
        public static void onKey(InputEvent.Key event) {
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) {
                return;
            }

            // Only the press action toggles, so holding Alt does not flip the state again on
            // repeat events.
            if (isAltKey(event.getKey()) && event.getAction() == GLFW.GLFW_PRESS) {
                boolean active = ClientState.toggleSkillHotbar();
                RpgNetwork.setBattleMode(active);
                if (active) {
                    vanillaSlot = minecraft.f_91074_.m_150109_().f_35977_;
                } else {
                    // A held skill is released before deactivation so the server still gets its
                    // release. Then the saved slot is restored and forgotten.
                    releasePressedSkill();
                    if (vanillaSlot >= 0) {
                        minecraft.f_91074_.m_150109_().f_35977_ = vanillaSlot;
                    }
                    vanillaSlot = -1;
                }
                minecraft.f_91074_.m_5661_(
                        RpgText.text(active ? "message.omp_rpg_ui.skill_hotbar_on" : "message.omp_rpg_ui.skill_hotbar_off"),
                        true
                );
                return;
            }

            if (event.getKey() == GLFW.GLFW_KEY_C && event.getAction() == GLFW.GLFW_PRESS) {
                minecraft.m_91152_(new RpgMenuScreen(RpgMenuScreen.Tab.ULTIMATE));
                return;
            }

            if (!ClientState.skillHotbarActive()) {
                return;
            }

            // Keys 1–9 map to slots 0–8. Any other key, including 0, returns -1 and is ignored.
            int slot = digitSlot(event.getKey());
            if (slot < 0) {
                return;
            }

            if (event.getAction() == GLFW.GLFW_PRESS) {
                // The slot is highlighted even when it is empty or unavailable, so the label
                // reflects the key that was pressed.
                ClientState.highlightSlot(slot);
                SkillEntry skill = ClientState.loadout().get(slot);
                if (skill.isEmpty() || !MinePieceBridge.isSkillAvailable(minecraft.f_91074_, skill)) {
                    return;
                }
                // A skill still held is released first, so its cast gets its release packet.
                releasePressedSkill();
                pressedSkillSlot = slot;
                ClientState.startCasting(minecraft.f_91074_, slot);
                RpgNetwork.useSkill(slot, true);
            } else if (event.getAction() == GLFW.GLFW_RELEASE && pressedSkillSlot == slot) {
                ClientState.finishCasting(slot);
                RpgNetwork.useSkill(slot, false);
                pressedSkillSlot = -1;
            }
        }

        @SubscribeEvent
        public static void hideVanillaHotbar(RenderGuiOverlayEvent.Pre event) {
            // Cancelling only the HOTBAR overlay leaves the other vanilla HUD parts drawn.
            if (ClientState.skillHotbarActive() && event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void renderSkillHotbar(RenderGuiEvent.Post event) {
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_) {
                return;
            }

            // The combo panel appears only when the preference is on and either the skill hotbar
            // or MinePieceBridge battle mode is active.
            if (ClientPreferences.hideMinePieceBattleHud()
                    && (ClientState.skillHotbarActive() || MinePieceBridge.battleMode(minecraft.f_91074_))) {
                renderCombo(event.getGuiGraphics(), event.getWindow().m_85446_(), minecraft.f_91074_);
            }

            if (!ClientState.skillHotbarActive()) {
                return;
            }

            renderHotbar(event.getGuiGraphics(), event.getWindow().m_85445_(), event.getWindow().m_85446_());
        }
    }

    /**
     * The combo count is the amplifier plus one (amplifier 2 shows "3/5"), or 0 without the
     * effect. A count above zero switches to gold colours, and 5 or more turns the number gold.
     */
    private static void renderCombo(GuiGraphics graphics, int screenHeight, LocalPlayer player) {
        int combo = 0;
        for (MobEffectInstance effect : player.m_21220_()) {
            ResourceLocation key = BuiltInRegistries.f_256974_.m_7981_(effect.m_19544_());
            if (COMBO_EFFECT.equals(key)) {
                combo = effect.m_19564_() + 1;
                break;
            }
        }

        int panelWidth = 58;
        int panelHeight = 21;
        int x = 5;
        int y = screenHeight - 47;

        // Drawn in layers: a dark frame, the body, a one-pixel top highlight and a bottom shadow
        // line.
        graphics.m_280509_(x, y, x + panelWidth, y + panelHeight, 0xFF090909);
        graphics.m_280509_(x + 1, y + 1, x + panelWidth - 1, y + panelHeight - 1, combo > 0 ? 0xE03B3120 : 0xD925282D);
        graphics.m_280509_(x + 1, y + 1, x + panelWidth - 1, y + 2, combo > 0 ? 0xFFFFC857 : 0xFF747A83);
        graphics.m_280509_(x + 1, y + panelHeight - 2, x + panelWidth - 1, y + panelHeight - 1, 0xFF111214);

        graphics.m_280163_(combo > 0 ? COMBO_ICON : COMBO_ICON_OFF, x + 3, y + 3, 0f, 0f, 16, 16, 16, 16);
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, "COMBO", x + 22, y + 3, combo > 0 ? 0xFFFFD36A : 0xFFB9C4D1, true);
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, combo + "/5", x + 22, y + 12, combo >= 5 ? 0xFFFFC857 : 0xFFFFFFFF, true);
    }

    private static void renderHotbar(GuiGraphics graphics, int screenWidth, int screenHeight) {
        // Matches the vanilla hotbar geometry: 182 px wide and centred, with 20 px per slot. A 427
        // px wide screen gives x = 122.
        int x = screenWidth / 2 - 91;
        int y = screenHeight - 22;

        // The energy panel sits 60 px left of the hotbar but never closer than 3 px to the edge. x
        // = 122 gives 62, and x = 40 gives 3.
        renderEnergy(graphics, Math.max(3, x - 60), y + 1);
        graphics.m_280218_(VANILLA_WIDGETS, x, y, 0, 0, 182, 22);
        // The selection frame is 24 px wide at v = 22, offset 1 px outward. Slot 3 starts at x +
        // 59.
        graphics.m_280218_(VANILLA_WIDGETS, x - 1 + ClientState.highlightedSlot() * 20, y - 1, 0, 22, 24, 22);
        // loadout() must hold at least SLOT_COUNT entries, and runtimeFor is queried with the
        // player's tick count.
        for (int slot = 0; slot < RpgPlayerData.SLOT_COUNT; slot++) {
            int numberX = x + 3 + slot * 20;
            int slotX = x + 1 + slot * 20;
            SkillEntry skill = ClientState.loadout().get(slot);
            ClientState.SlotRuntime runtime = ClientState.runtimeFor(slot, Minecraft.m_91087_().f_91074_.f_19797_);
            // Non-ready slots get a translucent fill and a 1 px outline: gold while casting, red
            // for any other non-ready kind.
            if (runtime.kind() != ClientState.RuntimeKind.READY) {
                int overlay = runtime.kind() == ClientState.RuntimeKind.CASTING ? 0x55E6B83F : 0x66A82E2E;
                int outline = runtime.kind() == ClientState.RuntimeKind.CASTING ? 0xFFFFCB52 : 0xFFFF5C55;
                graphics.m_280509_(slotX, y + 1, slotX + 20, y + 21, overlay);
                drawBorder(graphics, slotX, y + 1, 20, 20, outline);
            }
            // Grey for an empty slot, white when MinePieceBridge reports the skill available, red
            // otherwise.
            int color = skill.isEmpty() ? 0xFF777777 : MinePieceBridge.isSkillAvailable(Minecraft.m_91087_().f_91074_, skill) ? 0xFFFFFFFF : 0xFFFF7777;
            graphics.m_280056_(Minecraft.m_91087_().f_91062_, Integer.toString(slot + 1), numberX + 1, y + 2, 0xFFBFBFBF, true);
            if (!skill.isEmpty()) {
                // Ready slots show the abbreviated name. Other slots show the remaining time in
                // its place.
                if (runtime.kind() == ClientState.RuntimeKind.READY) {
                    graphics.m_280137_(Minecraft.m_91087_().f_91062_, abbreviate(skill.name()), numberX + 8, y + 9, color);
                } else {
                    drawScaledCentered(graphics, runtimeText(runtime), slotX + 10f, y + 7f, 0.66f, 0xFFFFFFFF);
                }
                // The rounded cost is right-aligned in the cell's lower corner at 0.44 scale.
                drawScaledRight(graphics, Long.toString(Math.round(skill.cost())), slotX + 18.5f, y + 16.5f, 0.44f, 0xFF9FD1FF);
            }
        }

        SkillEntry selected = ClientState.loadout().get(ClientState.highlightedSlot());
        Component label = selected.isEmpty()
                ? RpgText.text("hud.omp_rpg_ui.empty_slot")
                : Component.m_237113_(selected.name() + "  [" + sourceShortName(selected.source()) + " | " + Math.round(selected.cost()) + "]");
        // The label is cut to the screen width minus 20 px, but never below 40 px.
        String text = Minecraft.m_91087_().f_91062_.m_92834_(label.getString(), Math.max(40, screenWidth - 20));
        graphics.m_280137_(Minecraft.m_91087_().f_91062_, text, screenWidth / 2, y - 11, selected.isEmpty() ? 0xFFAAAAAA : 0xFFFFD36A);
    }

    private static void renderEnergy(GuiGraphics graphics, int x, int y) {
        MinePieceBridge.PlayerStats stats = MinePieceBridge.stats(Minecraft.m_91087_().f_91074_);
        int width = 55;
        int height = 20;
        graphics.m_280509_(x, y, x + width, y + height, 0xFF090909);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, 0xDD25282D);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + 2, 0xFF747A83);
        graphics.m_280509_(x + 1, y + height - 2, x + width - 1, y + height - 1, 0xFF111214);

        drawScaledCentered(graphics, RpgText.text("screen.omp_rpg_ui.energy").getString().toUpperCase(RpgText.javaLocale()), x + width / 2f, y + 2f, 0.50f, 0xFFB9C4D1);
        String value = Math.round(stats.energy()) + "/" + Math.round(stats.maxEnergy());
        drawScaledCentered(graphics, value, x + width / 2f, y + 7f, 0.60f, 0xFFEAF4FF);

        int barX = x + 4;
        int barY = y + 15;
        int barWidth = width - 8;
        // The ratio is clamped to 0..1, and a non-positive maximum gives an empty bar without
        // dividing. For example, 30/120 gives 0.25, and the 45 px inner bar fills round(11.25) =
        // 11 px.
        double ratio = stats.maxEnergy() <= 0 ? 0 : Math.max(0, Math.min(1, stats.energy() / stats.maxEnergy()));
        graphics.m_280509_(barX, barY, barX + barWidth, barY + 3, 0xFF0B1118);
        graphics.m_280509_(barX + 1, barY + 1, barX + 1 + (int) Math.round((barWidth - 2) * ratio), barY + 2, 0xFF4E9DE0);
    }

    /**
     * The top and bottom edges span the full width. The side edges skip the corner rows that those
     * edges already cover.
     */
    private static void drawBorder(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.m_280509_(x, y, x + width, y + 1, color);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, color);
        graphics.m_280509_(x, y + 1, x + 1, y + height - 1, color);
        graphics.m_280509_(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * Ticks become seconds at 20 per second. Under 10 s, one decimal is shown with a dot (150
     * ticks → "7.5"). At 201 ticks (10.05 s), casting rounds to "10" while other kinds round up to
     * "11".
     */
    private static String runtimeText(ClientState.SlotRuntime runtime) {
        double seconds = runtime.ticks() / 20.0;
        if (runtime.kind() == ClientState.RuntimeKind.CASTING) {
            return seconds < 10 ? String.format(Locale.ROOT, "%.1f", seconds) : Long.toString(Math.round(seconds));
        }
        return seconds < 10 ? String.format(Locale.ROOT, "%.1f", seconds) : Long.toString((long) Math.ceil(seconds));
    }

    private static void drawScaledCentered(GuiGraphics graphics, String text, float centerX, float y, float scale, int color) {
        // The scaled width is computed first. Coordinates are then divided by the scale because
        // the pose is scaled. A 30 px text at 0.5 centred on 100 starts at 92.5, drawn at 185 in
        // scaled space.
        float x = centerX - Minecraft.m_91087_().f_91062_.m_92895_(text) * scale / 2f;
        // Push and pop keep the scale from leaking into later drawing.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(scale, scale, 1f);
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, text, Math.round(x / scale), Math.round(y / scale), color, true);
        graphics.m_280168_().m_85849_();
    }

    private static void drawScaledRight(GuiGraphics graphics, String text, float right, float y, float scale, int color) {
        // Same method as drawScaledCentered, but the full scaled width is subtracted so the text
        // ends at right.
        float x = right - Minecraft.m_91087_().f_91062_.m_92895_(text) * scale;
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(scale, scale, 1f);
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, text, Math.round(x / scale), Math.round(y / scale), color, true);
        graphics.m_280168_().m_85849_();
    }

    static int digitSlot(int key) {
        return key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_9 ? key - GLFW.GLFW_KEY_1 : -1;
    }

    private static boolean isAltKey(int key) {
        return key == GLFW.GLFW_KEY_LEFT_ALT || key == GLFW.GLFW_KEY_RIGHT_ALT;
    }

    /**
     * Does nothing when no skill is held. Otherwise it ends the cast locally, sends the release
     * packet and clears the slot.
     */
    private static void releasePressedSkill() {
        if (pressedSkillSlot >= 0) {
            ClientState.finishCasting(pressedSkillSlot);
            RpgNetwork.useSkill(pressedSkillSlot, false);
            pressedSkillSlot = -1;
        }
    }

    private static String abbreviate(String name) {
        // Two-character sequences starting with "§" are stripped before measuring. A null or blank
        // name gives "?".
        String cleaned = name == null ? "" : name.replaceAll("§.", "").trim();
        if (cleaned.isEmpty()) return "?";
        String[] words = cleaned.split("\\s+");
        // Two or more words give the first letters of the first two words ("Fire Fist" → "FF").
        // One word gives up to three letters ("Gomu" → "GOM").
        if (words.length > 1) {
            return (words[0].substring(0, 1) + words[1].substring(0, 1)).toUpperCase();
        }
        return cleaned.substring(0, Math.min(3, cleaned.length())).toUpperCase();
    }

    private static String sourceShortName(SkillEntry.Source source) {
        // The switch covers every Source constant, and each case returns translated text from
        // RpgText.
        return switch (source) {
            case DEVIL_FRUIT -> RpgText.text("hud.omp_rpg_ui.source_fruit").getString();
            case HAK -> RpgText.text("hud.omp_rpg_ui.source_hak").getString();
            case TECHNIQUE -> RpgText.text("hud.omp_rpg_ui.source_technique").getString();
        };
    }
}
