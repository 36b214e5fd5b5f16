/*
 * Draws a tabbed character menu: a sidebar of tab buttons on the left and a content area that
 * shows player stats, a skill list with a loadout bar, crew details, interface preferences, and
 * two lists of adjustable settings. Each frame recomputes the panel's position from the screen
 * size. The hit-test methods rebuild the same geometry from the same constants, so drawing and
 * clicking stay aligned only while both use matching offsets. Player data is read from
 * MinePieceBridge, ClientState, ClientPreferences and the two setting bridges. Changes go out
 * through RpgNetwork, ClientPreferences or the bridges' adjust calls, and the outcome of each
 * action is reported on one feedback line in the footer.
 */
package br.com.zalrerix.rpgui.client;

import br.com.zalrerix.rpgui.MinePieceBridge;
import br.com.zalrerix.rpgui.RpgPlayerData;
import br.com.zalrerix.rpgui.SkillEntry;
import br.com.zalrerix.rpgui.network.RpgNetwork;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.effect.MobEffectInstance;

import org.lwjgl.glfw.GLFW;

/**
 * Holds only view state: the open tab, three separate scroll offsets, the skill picked for
 * assignment, the skill being dragged, and the footer message. Everything shown about the player
 * is read again from bridges and ClientState on each frame, so nothing here needs refreshing when
 * that data changes.
 */
public final class RpgMenuScreen extends Screen {
    /**
     * These are upper bounds for the panel; panelWidth() and panelHeight() shrink them to the
     * screen size minus 12 pixels. On a 400-pixel-wide screen the width becomes min(448, 388) =
     * 388, and the content area narrows to 388 - 96 - 24 = 268.
     */
    private static final int PANEL_WIDTH = 448;
    private static final int PANEL_HEIGHT = 286;
    /**
     * Width of the tab column. contentLeft() and contentWidth() both subtract it, and the two
     * divider strips in drawFrame sit at this offset.
     */
    private static final int SIDEBAR_WIDTH = 96;
    /**
     * The tab pitch is five pixels larger than TAB_HEIGHT, which leaves a gap between buttons.
     * With six tabs the last one starts at top + 42 + 5 * 35 = top + 217 and ends at top + 247,
     * inside the dark body that stops 20 pixels above the panel bottom at full height.
     */
    private static final int TAB_SPACING = 35;
    private static final int TAB_HEIGHT = 30;
    private static final ResourceLocation ICON_STATUS =
            new ResourceLocation("minepiece", "textures/screens/icon_health.png");
    private static final ResourceLocation ICON_POWERS =
            new ResourceLocation("minepiece", "textures/screens/icon_magic.png");
    private static final ResourceLocation ICON_HAKI =
            new ResourceLocation("minepiece", "textures/screens/icon_passive.png");
    private static final ResourceLocation ICON_CREW =
            new ResourceLocation("minepiece", "textures/screens/icon_flag.png");
    private static final ResourceLocation ICON_INTERFACE =
            new ResourceLocation("minepiece", "textures/screens/icon_default.png");
    /**
     * ICON_ULTIMATE uses the same texture as ICON_HAKI, and ICON_OBSERVATION uses the same one as
     * ICON_POWERS, so those sidebar tabs show repeated images.
     */
    private static final ResourceLocation ICON_ULTIMATE =
            new ResourceLocation("minepiece", "textures/screens/icon_passive.png");
    private static final ResourceLocation ICON_OBSERVATION =
            new ResourceLocation("minepiece", "textures/screens/icon_magic.png");

    /**
     * The current tab. Sidebar clicks and the O, V and C keys change it, and both drawing and
     * click handling read it to decide which body is live.
     */
    private Tab tab;
    /**
     * Offset, in rows, of the first visible entry in the skill list; the next two fields do the
     * same for the two settings lists. The wheel handler changes them without bounds. The next
     * draw of the matching tab clamps them to 0..size - visibleRows, and the hit tests read them
     * after that.
     */
    private int scroll;
    private int ultimateScroll;
    private int observationScroll;
    /**
     * The skill chosen by the last press on a skill row. It outlives the drag, so later slot
     * clicks and digit keys can assign it again. EMPTY means nothing is chosen, and a left click
     * on a slot then does nothing.
     */
    private SkillEntry selectedSkill = SkillEntry.EMPTY;
    /**
     * Non-empty only between a press on a skill row and the next mouse release. While it is set,
     * the skill name follows the cursor and the release handler tries to drop it onto a slot.
     */
    private SkillEntry draggingSkill = SkillEntry.EMPTY;
    /**
     * Footer message set by click actions. A blank value makes drawFooter show the default footer
     * text instead, and a sidebar tab click resets it to this empty component.
     */
    private Component feedback = Component.m_237119_();

    public RpgMenuScreen() {
        this(Tab.STATUS);
    }

    public RpgMenuScreen(Tab initialTab) {
        // The title key is the same one drawHeader draws, so the screen title and the header text
        // match.
        super(RpgText.text("screen.omp_rpg_ui.title"));
        this.tab = initialTab;
    }

    @Override
    protected void m_7856_() {
        // Sends a skill request through RpgNetwork. The Powers tab only reads ClientState.skills()
        // and never fills that list itself.
        RpgNetwork.requestSkills();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draw order matters. The background comes first, then the frame, header and tabs, then
        // the body of the current tab, then the footer and the drag label, with the superclass
        // call last, so each later layer covers the earlier ones.
        m_280273_(graphics);
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        // Centres the panel. Integer division drops the odd pixel, so a 401-wide screen gets a
        // 389-wide panel with left at (401 - 389) / 2 = 6.
        int left = (f_96543_ - panelWidth) / 2;
        int top = (f_96544_ - panelHeight) / 2;
        drawFrame(graphics, left, top, panelWidth, panelHeight);
        drawHeader(graphics, left, top, panelWidth);
        drawTabs(graphics, left, top, mouseX, mouseY);
        // Exactly one body is drawn per frame. Each branch receives the shared geometry and
        // derives its own offsets from it.
        switch (tab) {
            case STATUS -> renderStatus(graphics, left, top, panelWidth, panelHeight, mouseX, mouseY);
            case POWERS -> renderPowers(graphics, left, top, panelWidth, panelHeight, mouseX, mouseY);
            case CREW -> renderCrew(graphics, left, top, panelWidth, panelHeight, mouseX, mouseY);
            case INTERFACE -> renderInterface(graphics, left, top, panelWidth, mouseX, mouseY);
            case OBSERVATION -> renderObservation(graphics, left, top, panelWidth, mouseX, mouseY);
            case ULTIMATE -> renderUltimate(graphics, left, top, panelWidth, mouseX, mouseY);
        }
        drawFooter(graphics, left, top, panelWidth, panelHeight);
        // Skill name follows the cursor while it is being dragged onto a slot
        if (!draggingSkill.isEmpty()) {
            // The label is the text width plus 14 pixels of padding, capped at 176. Longer names
            // are cut by fit() to the inner width, which is 12 pixels narrower.
            int tooltipWidth = Math.min(176, f_96547_.m_92895_(draggingSkill.name()) + 14);
            // Puts the label 7 pixels down and right of the cursor, but pulls it back to stay 4
            // pixels inside the right edge and 24 pixels above the bottom. On a 400-wide screen
            // with a 100-wide label and the cursor at x = 350, x becomes min(357, 296) = 296.
            int tooltipX = Math.min(mouseX + 7, f_96543_ - tooltipWidth - 4);
            int tooltipY = Math.min(mouseY + 7, f_96544_ - 24);
            drawBeveledPanel(graphics, tooltipX, tooltipY, tooltipWidth, 20, 0xFF3C3C3C);
            graphics.m_280056_(f_96547_, fit(draggingSkill.name(), tooltipWidth - 12), tooltipX + 6, tooltipY + 6, 0xFFFFFFFF, true);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Builds the frame from stacked rectangles. First comes a translucent shadow offset by 4
     * pixels, then a black outline, a grey rim and a dark fill. The darker body then runs from y +
     * 34 to 20 pixels above the bottom, leaving room for the header above and the footer below.
     * The last two one-pixel strips form the dark and light halves of the sidebar divider.
     */
    private void drawFrame(GuiGraphics graphics, int left, int top, int panelWidth, int panelHeight) {
        graphics.m_280509_(left + 4, top + 4, left + panelWidth + 4, top + panelHeight + 4, 0x99000000);
        graphics.m_280509_(left, top, left + panelWidth, top + panelHeight, 0xFF111111);
        graphics.m_280509_(left + 1, top + 1, left + panelWidth - 1, top + panelHeight - 1, 0xFF8B8B8B);
        graphics.m_280509_(left + 3, top + 3, left + panelWidth - 3, top + panelHeight - 3, 0xFF373737);
        graphics.m_280509_(left + 5, top + 34, left + panelWidth - 5, top + panelHeight - 20, 0xFF202020);
        graphics.m_280509_(
                left + SIDEBAR_WIDTH,
                top + 34,
                left + SIDEBAR_WIDTH + 1,
                top + panelHeight - 20,
                0xFF0B0B0B);
        graphics.m_280509_(
                left + SIDEBAR_WIDTH + 1,
                top + 34,
                left + SIDEBAR_WIDTH + 2,
                top + panelHeight - 20,
                0xFF6A6A6A);
    }

    /**
     * The header band spans y + 3 to y + 32, with a 3-pixel gold strip along its bottom. Title and
     * subtitle are each cut to half the panel width minus 20. The left-aligned title ends at most
     * at left + width/2 - 7, and the right-aligned subtitle starts at least at left + width/2 + 8,
     * so the two cannot overlap.
     */
    private void drawHeader(GuiGraphics graphics, int left, int top, int panelWidth) {
        graphics.m_280509_(left + 3, top + 3, left + panelWidth - 3, top + 32, 0xFF4A2F1C);
        graphics.m_280509_(left + 3, top + 29, left + panelWidth - 3, top + 32, 0xFFD39A38);
        String title = fit(RpgText.text("screen.omp_rpg_ui.title").getString(), (panelWidth / 2) - 20);
        graphics.m_280056_(f_96547_, title, left + 13, top + 12, 0xFFFFE2A3, true);
        String subtitle = fit(RpgText.text("screen.omp_rpg_ui.subtitle").getString(), (panelWidth / 2) - 20);
        graphics.m_280056_(
                f_96547_,
                subtitle,
                left + panelWidth - f_96547_.m_92895_(subtitle) - 12,
                top + 12,
                0xFFD1C4AA,
                true);
    }

    /**
     * Lays the tabs out by enum ordinal, so adding or reordering Tab constants moves the buttons.
     * The click handler uses the same ordinal formula, which keeps the hit areas in step.
     */
    private void drawTabs(GuiGraphics graphics, int left, int top, int mouseX, int mouseY) {
        for (Tab target : Tab.values()) {
            int x = left + 8;
            int y = top + 42 + target.ordinal() * TAB_SPACING;
            int tabWidth = SIDEBAR_WIDTH - 16;
            boolean active = tab == target;
            boolean hovered = inside(mouseX, mouseY, x, y, tabWidth, TAB_HEIGHT);
            // The active tab gets a brown base and a gold bar on its right edge. Inactive tabs
            // lighten only when hovered.
            int base = active ? 0xFF6B5229 : hovered ? 0xFF5A5A5A : 0xFF414141;
            drawBeveledPanel(graphics, x, y, tabWidth, TAB_HEIGHT, base);
            if (active) {
                graphics.m_280509_(x + tabWidth - 3, y + 2, x + tabWidth, y + TAB_HEIGHT - 2, 0xFFFFC857);
            }
            // The label starts at x + 28, just after the 16-pixel icon, and is cut to the tab
            // width minus 34.
            graphics.m_280163_(target.icon, x + 7, y + 7, 0.0F, 0.0F, 16, 16, 16, 16);
            graphics.m_280056_(
                    f_96547_,
                    fit(RpgText.text(target.translationKey).getString(), tabWidth - 34),
                    x + 28,
                    y + 11,
                    active ? 0xFFFFFFFF : 0xFFD0D0D0,
                    true);
        }
    }

    private void renderStatus(
            GuiGraphics graphics, int left, int top, int panelWidth, int panelHeight, int mouseX, int mouseY) {
        // Without a client player there is nothing to show, so the Status body stays empty while
        // the frame, tabs and footer are still drawn.
        if (f_96541_ == null || f_96541_.f_91074_ == null) return;
        MinePieceBridge.PlayerStats stats = MinePieceBridge.stats(f_96541_.f_91074_);
        int contentLeft = contentLeft(left);
        int contentWidth = contentWidth(panelWidth);
        int contentTop = top + 42;
        drawSectionTitle(graphics, contentLeft, contentTop, "screen.omp_rpg_ui.status");
        drawBeveledPanel(graphics, contentLeft, contentTop + 18, 92, 176, 0xFF292929);
        // Draws the player model centred in the 92-wide box, since 46 is half of that width. The
        // cursor's offset from the model's position is passed in, so the pose depends on where the
        // mouse is.
        InventoryScreen.m_274545_(
                graphics,
                contentLeft + 46,
                contentTop + 151,
                42,
                contentLeft + 46 - mouseX,
                contentTop + 93 - mouseY,
                f_96541_.f_91074_);
        graphics.m_280653_(f_96547_, f_96541_.f_91074_.m_5446_(), contentLeft + 46, contentTop + 158, 0xFFFFD36A);

        // The info boxes on the right start 102 pixels in: the 92-pixel model box plus a 10-pixel
        // gap.
        int infoLeft = contentLeft + 102;
        int infoWidth = contentWidth - 102;
        drawBeveledPanel(graphics, infoLeft, contentTop + 18, infoWidth, 89, 0xFF292929);
        drawProgress(graphics, infoLeft + 10, contentTop + 34, infoWidth - 20,
                "screen.omp_rpg_ui.health", f_96541_.f_91074_.m_21223_(), f_96541_.f_91074_.m_21233_(),
                0xFFB63A3A);
        // The maximum is raised to at least 1, so drawProgress never divides by zero when no
        // energy is reported. With 0 energy and a maximum of 0, the bar is empty and the text
        // reads 0 / 1.
        drawProgress(graphics, infoLeft + 10, contentTop + 57, infoWidth - 20,
                "screen.omp_rpg_ui.energy", stats.energy(), Math.max(1.0, stats.maxEnergy()),
                0xFF3D78C5);
        line(graphics, infoLeft + 10, contentTop + 84,
                RpgText.text("screen.omp_rpg_ui.level"), Component.m_237113_(format(stats.level())));
        // This second column starts halfway across the info box. line() puts each value 82 pixels
        // after the x it is given.
        line(graphics, infoLeft + infoWidth / 2, contentTop + 84,
                RpgText.text("screen.omp_rpg_ui.armor"),
                Component.m_237113_(Integer.toString(f_96541_.f_91074_.m_21230_())));
        line(graphics, infoLeft + 10, contentTop + 99,
                RpgText.text("screen.omp_rpg_ui.passive"),
                RpgText.text(stats.passive()
                        ? "screen.omp_rpg_ui.active"
                        : "screen.omp_rpg_ui.inactive"));

        drawBeveledPanel(graphics, infoLeft, contentTop + 114, infoWidth, 80, 0xFF292929);
        // Bounty is multiplied by 1000 and rounded before formatting, so a stored 1.5 is shown as
        // 1500.
        line(graphics, infoLeft + 10, contentTop + 126,
                RpgText.text("screen.omp_rpg_ui.berries"),
                Component.m_237113_(RpgText.number(Math.round(stats.bounty() * 1000.0))));
        line(graphics, infoLeft + 10, contentTop + 141,
                RpgText.text("screen.omp_rpg_ui.minecraft_xp"),
                Component.m_237113_(RpgText.number(f_96541_.f_91074_.f_36079_)));
        line(graphics, infoLeft + 10, contentTop + 156,
                RpgText.text("screen.omp_rpg_ui.armament"),
                Component.m_237113_(format(stats.armamentExp())));
        line(graphics, infoLeft + 10, contentTop + 171,
                RpgText.text("screen.omp_rpg_ui.observation"),
                Component.m_237113_(format(stats.observationExp())));
        line(graphics, infoLeft + infoWidth / 2, contentTop + 171,
                RpgText.text("screen.omp_rpg_ui.conqueror"),
                Component.m_237113_(format(stats.supremeKingExp())));

        // All effects share one row, 37 pixels above the panel bottom. Entries are placed left to
        // right after the title, each followed by a 10-pixel gap.
        int effectsY = top + panelHeight - 37;
        Component effectsTitle = RpgText.text("screen.omp_rpg_ui.effects");
        graphics.m_280614_(f_96547_, effectsTitle, contentLeft, effectsY, 0xFFFFD36A, true);
        int effectX = contentLeft + f_96547_.m_92852_(effectsTitle) + 8;
        int effectRight = contentLeft + contentWidth;
        int count = 0;
        // At most three effects, stopping once one had to be truncated
        for (MobEffectInstance effect : f_96541_.f_91074_.m_21220_()) {
            // Stops once three effects are shown, or when fewer than 12 pixels remain, so no entry
            // is squeezed into a sliver.
            if (count >= 3 || effectRight - effectX < 12) {
                break;
            }
            // The amplifier is zero-based, so 1 is added before display; an amplifier of 0 shows
            // as the effect name followed by 1.
            String text = effect.m_19544_().m_19482_().getString() + " " + (effect.m_19564_() + 1);
            String fitted = fit(text, effectRight - effectX);
            graphics.m_280056_(f_96547_, fitted, effectX, effectsY, 0xFFC8E6C9, true);
            effectX += f_96547_.m_92895_(fitted) + 10;
            count++;
            // A cut-off label means the row is full, so later effects are dropped instead of drawn
            // past the edge.
            if (!fitted.equals(text)) {
                break;
            }
        }
        // The "none" label appears when the player has no effects. It also appears when even the
        // first effect had less than 12 pixels of room.
        if (count == 0) {
            drawFittedString(graphics,
                    RpgText.text("screen.omp_rpg_ui.none"), effectX, effectsY, effectRight - effectX,
                    0xFF9A9A9A, false);
        }
    }

    /**
     * The Powers list shows five rows, 27 pixels apart and 23 high, starting at top + 65. skillAt
     * repeats these numbers to map clicks back to skills.
     */
    private void renderPowers(
            GuiGraphics graphics, int left, int top, int panelWidth, int panelHeight, int mouseX, int mouseY) {
        int contentLeft = contentLeft(left);
        int contentWidth = contentWidth(panelWidth);
        int listTop = top + 65;
        int rowHeight = 27;
        int visibleRows = 5;
        // Clamps the scroll to the last full page. With 8 skills maxScroll is 3 and the rows show
        // indices 3 to 7; with 5 or fewer skills it is 0.
        int maxScroll = Math.max(0, ClientState.skills().size() - visibleRows);
        scroll = Math.max(0, Math.min(scroll, maxScroll));
        drawSectionTitle(graphics, contentLeft, top + 42, "screen.omp_rpg_ui.powers");
        drawFittedString(graphics, RpgText.text("screen.omp_rpg_ui.power_help"), contentLeft,
                top + 55, contentWidth, 0xFFBDBDBD, false);

        // An empty list shows a hint box instead of rows. The loadout bar below is drawn either
        // way.
        if (ClientState.skills().isEmpty()) {
            drawBeveledPanel(graphics, contentLeft, listTop, contentWidth, 56, 0xFF292929);
            graphics.m_280653_(f_96547_,
                    RpgText.text("screen.omp_rpg_ui.no_skills"), contentLeft + contentWidth / 2,
                    listTop + 15, 0xFFFFC857);
            drawCenteredWrapped(graphics,
                    RpgText.text("screen.omp_rpg_ui.no_skills_hint"), contentLeft + contentWidth / 2,
                    listTop + 31, contentWidth - 18, 0xFFAAAAAA, 2);
        } else {
            for (int row = 0; row < visibleRows; row++) {
                int index = scroll + row;
                if (index >= ClientState.skills().size()) {
                    break;
                }
                SkillEntry skill = ClientState.skills().get(index);
                int y = listTop + row * rowHeight;
                boolean hovered = inside(mouseX, mouseY, contentLeft, y, contentWidth, 23);
                // The highlight uses sameSkill, which compares source, technique, select number
                // and context. An entry that matches on those fields is highlighted even if it is
                // a different object from selectedSkill.
                boolean selected = sameSkill(skill, selectedSkill);
                int base = selected ? 0xFF6B5229 : hovered ? 0xFF525252 : 0xFF333333;
                drawBeveledPanel(graphics, contentLeft, y, contentWidth, 23, base);
                graphics.m_280163_(ICON_POWERS, contentLeft + 5, y + 4, 0.0F, 0.0F, 15, 15, 16, 16);
                graphics.m_280614_(f_96547_, sourceLabel(skill.source()), contentLeft + 25, y + 3,
                        sourceColor(skill.source()), false);
                // The cost is rounded to a whole number and given an EN suffix. The name is cut to
                // leave room for that label plus 41 pixels for the icon and padding.
                Component cost = Component.m_237113_(Math.round(skill.cost()) + " EN");
                graphics.m_280056_(f_96547_, fit(skill.name(), contentWidth - 41 - f_96547_.m_92852_(cost)),
                        contentLeft + 25, y + 12, 0xFFFFFFFF, true);
                graphics.m_280614_(f_96547_, cost, contentLeft + contentWidth - f_96547_.m_92852_(cost) - 8, y + 8,
                        0xFF8EC5FF, true);
            }
        }

        renderLoadout(graphics, left, top, panelWidth, panelHeight, mouseX, mouseY);
    }

    /**
     * The loadout bar sits 61 pixels above the panel bottom, below the skill list. slotAt rebuilds
     * this same geometry for clicks and drops.
     */
    private void renderLoadout(
            GuiGraphics graphics, int left, int top, int panelWidth, int panelHeight, int mouseX, int mouseY) {
        int contentLeft = contentLeft(left);
        int contentWidth = contentWidth(panelWidth);
        // Slots are at most 34 pixels wide and shrink so that SLOT_COUNT of them fit in the
        // content width minus 8. With a width of 328 and 10 slots, (328 - 8) / 10 = 32. The row is
        // then centred, and each box is drawn 2 pixels smaller than its pitch to leave a gap.
        int slotSize = Math.min(34, (contentWidth - 8) / RpgPlayerData.SLOT_COUNT);
        int totalWidth = slotSize * RpgPlayerData.SLOT_COUNT;
        int startX = contentLeft + (contentWidth - totalWidth) / 2;
        int y = top + panelHeight - 61;
        Component label = RpgText.text("screen.omp_rpg_ui.loadout");
        graphics.m_280614_(f_96547_, label, contentLeft, y - 12, 0xFFFFD36A, true);
        // Shows which skill is waiting for a slot. The name is first cut to 24 characters by trim,
        // then the whole sentence is fitted to the space to the right of the label.
        if (!selectedSkill.isEmpty()) {
            Component selected = RpgText.text("screen.omp_rpg_ui.selected",
                    trim(selectedSkill.name(), 24));
            int selectedX = contentLeft + f_96547_.m_92852_(label) + 9;
            String selectedText = fit(selected.getString(), contentLeft + contentWidth - selectedX);
            graphics.m_280056_(f_96547_, selectedText, selectedX, y - 12, 0xFFC8E6C9, false);
        }

        for (int slot = 0; slot < RpgPlayerData.SLOT_COUNT; slot++) {
            int x = startX + slot * slotSize;
            // Expects ClientState.loadout() to hold at least SLOT_COUNT entries. Empty entries
            // show only the 1-based slot number.
            SkillEntry skill = ClientState.loadout().get(slot);
            boolean hovered = inside(mouseX, mouseY, x, y, slotSize - 2, slotSize - 2);
            drawBeveledPanel(graphics, x, y, slotSize - 2, slotSize - 2,
                    hovered ? 0xFF666666 : 0xFF3B3B3B);
            graphics.m_280056_(f_96547_, Integer.toString(slot + 1), x + 3, y + 3, 0xFFFFD36A, true);
            if (!skill.isEmpty()) {
                // The slot face shows an abbreviation of two or three letters, centred in the box,
                // and the rounded cost at half scale in the bottom-right corner.
                graphics.m_280137_(f_96547_, abbreviate(skill.name()), x + (slotSize - 2) / 2,
                        y + 14, 0xFFFFFFFF);
                drawScaledRight(graphics, Long.toString(Math.round(skill.cost())), x + slotSize - 5f,
                        y + slotSize - 9f, 0.5f, 0xFF9FD1FF);
            }
        }
    }

    private void renderHaki(
            GuiGraphics graphics, int left, int top, int panelWidth, int panelHeight, int mouseX, int mouseY) {
        if (f_96541_ == null || f_96541_.f_91074_ == null) return;
        MinePieceBridge.HakSettings settings = MinePieceBridge.hakSettings(f_96541_.f_91074_);
        int contentLeft = contentLeft(left);
        int contentWidth = contentWidth(panelWidth);
        drawSectionTitle(graphics, contentLeft, top + 42, "screen.omp_rpg_ui.haki");
        if (!MinePieceBridge.hakAvailable()) {
            drawBeveledPanel(graphics, contentLeft, top + 68, contentWidth, 72, 0xFF292929);
            graphics.m_280653_(f_96547_,
                    RpgText.text("screen.omp_rpg_ui.hak_unavailable"), contentLeft + contentWidth / 2,
                    top + 86, 0xFFFFC857);
            graphics.m_280653_(f_96547_,
                    RpgText.text("screen.omp_rpg_ui.hak_unavailable_hint"),
                    contentLeft + contentWidth / 2, top + 106, 0xFFAAAAAA);
            return;
        }
        drawFittedString(graphics,
                RpgText.text("screen.omp_rpg_ui.haki_help"), contentLeft, top + 55, contentWidth,
                0xFFBDBDBD, false);
        drawSetting(graphics, contentLeft, top + 73, contentWidth, 0,
                "screen.omp_rpg_ui.scabbard", "screen.omp_rpg_ui.scabbard_desc",
                settings.scabbard(), true, mouseX, mouseY);
        drawSetting(graphics, contentLeft, top + 124, contentWidth, 1,
                "screen.omp_rpg_ui.ryuo", "screen.omp_rpg_ui.ryuo_desc",
                settings.ryuo(), true, mouseX, mouseY);
        drawSetting(graphics, contentLeft, top + 175, contentWidth, 2,
                "screen.omp_rpg_ui.left_arm",
                settings.leftArmAvailable()
                        ? "screen.omp_rpg_ui.left_arm_desc"
                        : "screen.omp_rpg_ui.left_arm_locked",
                settings.leftArm(), settings.leftArmAvailable(), mouseX, mouseY);
    }

    /**
     * Draws one toggle row, 30 pixels high, with an icon, title, description and a 60-wide button
     * on the right. When available is false, the row ignores hover and greys its text and button.
     */
    private void drawSetting(GuiGraphics graphics, int x, int y, int width, int setting, String titleKey,
                             String descriptionKey, boolean enabled, boolean available, int mouseX, int mouseY) {
        boolean hovered = available && inside(mouseX, mouseY, x, y, width, 30);
        drawBeveledPanel(graphics, x, y, width, 30, hovered ? 0xFF414141 : 0xFF303030);
        graphics.m_280163_(ICON_HAKI, x + 7, y + 7, 0.0F, 0.0F, 16, 16, 16, 16);
        int buttonWidth = 60;
        int buttonX = x + width - buttonWidth - 8;
        // The text gets the space between the 29-pixel left inset and the button, minus a 7-pixel
        // gap.
        int textWidth = buttonX - (x + 29) - 7;
        graphics.m_280056_(f_96547_, fit(RpgText.text(titleKey).getString(), textWidth), x + 29, y + 4,
                available ? 0xFFFFFFFF : 0xFF777777, true);
        graphics.m_280056_(f_96547_, fit(RpgText.text(descriptionKey).getString(), textWidth), x + 29, y + 17,
                available ? 0xFFAAAAAA : 0xFF8A6666, false);
        drawVanillaButton(graphics, buttonX, y + 5, buttonWidth, 21, enabled, available, hovered);
    }

    /**
     * Like Status, the crew body returns early without a player. The create or manage button below
     * is drawn in both cases, and crewButtonAt tests the same rectangle.
     */
    private void renderCrew(
            GuiGraphics graphics, int left, int top, int panelWidth, int panelHeight, int mouseX, int mouseY) {
        if (f_96541_ == null || f_96541_.f_91074_ == null) return;
        MinePieceBridge.CrewInfo crew = MinePieceBridge.crewInfo(f_96541_.f_91074_);
        int contentLeft = contentLeft(left);
        int contentWidth = contentWidth(panelWidth);
        drawSectionTitle(graphics, contentLeft, top + 42, "screen.omp_rpg_ui.crew");
        drawFittedString(graphics,
                RpgText.text("screen.omp_rpg_ui.crew_help"), contentLeft, top + 55, contentWidth,
                0xFFBDBDBD, false);
        drawBeveledPanel(graphics, contentLeft, top + 75, contentWidth, 128, 0xFF292929);
        graphics.m_280163_(ICON_CREW, contentLeft + 14, top + 91, 0.0F, 0.0F, 32, 32, 32, 32);
        if (crew.hasCrew()) {
            // A blank display name falls back to the crew id for the heading.
            graphics.m_280056_(f_96547_,
                    fit(crew.displayName().isBlank() ? crew.id() : crew.displayName(), contentWidth - 72),
                    contentLeft + 58, top + 90, 0xFFFFD36A, true);
            line(graphics, contentLeft + 58, top + 110,
                    RpgText.text("screen.omp_rpg_ui.crew_id"), Component.m_237113_(crew.id()));
            line(graphics, contentLeft + 58, top + 126,
                    RpgText.text("screen.omp_rpg_ui.members"),
                    Component.m_237113_(Integer.toString(crew.members())));
            drawFittedString(graphics,
                    RpgText.text("screen.omp_rpg_ui.crew_existing"), contentLeft + 14, top + 158,
                    contentWidth - 28, 0xFFBDBDBD, false);
        } else {
            graphics.m_280614_(f_96547_,
                    RpgText.text("screen.omp_rpg_ui.no_crew"), contentLeft + 58, top + 95,
                    0xFFFFD36A, true);
            drawFittedString(graphics,
                    RpgText.text("screen.omp_rpg_ui.no_crew_desc"), contentLeft + 14, top + 137,
                    contentWidth - 28, 0xFFBDBDBD, false);
        }
        // The button is at most 210 wide. On narrower panels it keeps 14 pixels of margin on each
        // side, and it is centred in the content area.
        int buttonWidth = Math.min(210, contentWidth - 28);
        int buttonX = contentLeft + (contentWidth - buttonWidth) / 2;
        int buttonY = top + 218;
        boolean hovered = inside(mouseX, mouseY, buttonX, buttonY, buttonWidth, 22);
        drawBeveledPanel(graphics, buttonX, buttonY, buttonWidth, 22, hovered ? 0xFF777777 : 0xFF5A5A5A);
        Component action = RpgText.text(crew.hasCrew()
                ? "screen.omp_rpg_ui.manage_crew"
                : "screen.omp_rpg_ui.create_crew");
        graphics.m_280137_(f_96547_, fit(action.getString(), buttonWidth - 12),
                buttonX + buttonWidth / 2, buttonY + 7, 0xFFFFFFFF);
    }

    /**
     * The Interface body stacks three areas at fixed offsets. The HUD toggle row is at top + 70
     * and 44 high, the language row at top + 119 and 27 high, and the three hak toggles start at
     * top + 166 with a 30-pixel pitch. interfaceHudSettingAt, interfaceLanguageSettingAt and
     * interfaceHakSettingAt must keep the same numbers.
     */
    private void renderInterface(GuiGraphics graphics, int left, int top, int panelWidth, int mouseX, int mouseY) {
        int contentLeft = contentLeft(left);
        int contentWidth = contentWidth(panelWidth);
        boolean hidden = ClientPreferences.hideMinePieceBattleHud();
        // Without a player the toggles are drawn from HakSettings.EMPTY, so the page still
        // renders.
        MinePieceBridge.HakSettings settings = f_96541_ != null && f_96541_.f_91074_ != null
                ? MinePieceBridge.hakSettings(f_96541_.f_91074_)
                : MinePieceBridge.HakSettings.EMPTY;
        drawSectionTitle(graphics, contentLeft, top + 42, "screen.omp_rpg_ui.interface");
        drawFittedString(graphics,
                RpgText.text("screen.omp_rpg_ui.interface_help"), contentLeft, top + 55,
                contentWidth, 0xFFBDBDBD, false);
        int rowY = top + 70;
        boolean hovered = inside(mouseX, mouseY, contentLeft, rowY, contentWidth, 44);
        drawBeveledPanel(graphics, contentLeft, rowY, contentWidth, 44, hovered ? 0xFF414141 : 0xFF303030);
        graphics.m_280163_(ICON_INTERFACE, contentLeft + 9, rowY + 14, 0.0F, 0.0F, 16, 16, 16, 16);
        int hudButtonX = contentLeft + contentWidth - 68;
        int hudTextWidth = hudButtonX - (contentLeft + 33) - 7;
        graphics.m_280056_(
                f_96547_,
                fit(RpgText.text("screen.omp_rpg_ui.hide_battle_hud").getString(),
                        hudTextWidth),
                contentLeft + 33,
                rowY + 7,
                0xFFFFFFFF,
                true);
        graphics.m_280056_(
                f_96547_,
                fit(RpgText.text("screen.omp_rpg_ui.hide_battle_hud_desc").getString(),
                        hudTextWidth),
                contentLeft + 33,
                rowY + 23,
                0xFFAAAAAA,
                false);
        // The button shows the current hide state but has no separate hit area. A click anywhere
        // in the 44-pixel row toggles the setting.
        drawVanillaButton(graphics, hudButtonX, rowY + 11, 60, 21, hidden, true, hovered);
        int languageY = top + 119;
        boolean languageHovered = inside(mouseX, mouseY, contentLeft, languageY, contentWidth, 27);
        drawBeveledPanel(graphics, contentLeft, languageY, contentWidth, 27,
                languageHovered ? 0xFF414141 : 0xFF303030);
        graphics.m_280163_(ICON_INTERFACE, contentLeft + 7, languageY + 6, 0.0F, 0.0F, 16, 16, 16, 16);
        int languageButtonWidth = 92;
        int languageButtonX = contentLeft + contentWidth - languageButtonWidth - 7;
        int languageTextWidth = languageButtonX - (contentLeft + 29) - 7;
        graphics.m_280056_(
                f_96547_,
                fit(RpgText.text("screen.omp_rpg_ui.language").getString(), languageTextWidth),
                contentLeft + 29,
                languageY + 5,
                0xFFFFFFFF,
                true);
        graphics.m_280056_(
                f_96547_,
                fit(RpgText.text("screen.omp_rpg_ui.language_hint").getString(),
                        languageTextWidth),
                contentLeft + 29,
                languageY + 16,
                0xFFAAAAAA,
                false);
        drawBeveledPanel(graphics, languageButtonX, languageY + 4, languageButtonWidth, 19,
                languageHovered ? 0xFF696969 : 0xFF505050);
        // The arrows match the click handler, where left and right clicks step through languages
        // in opposite directions.
        graphics.m_280137_(
                f_96547_,
                fit("< " + RpgText.text(ClientPreferences.uiLanguage().translationKey()).getString()
                        + " >", languageButtonWidth - 8),
                languageButtonX + languageButtonWidth / 2,
                languageY + 9,
                0xFFFFD36A);
        drawSectionTitle(graphics, contentLeft, top + 151, "screen.omp_rpg_ui.haki");
        if (MinePieceBridge.hakAvailable()) {
            drawSetting(graphics, contentLeft, top + 166, contentWidth, 0,
                    "screen.omp_rpg_ui.scabbard",
                    "screen.omp_rpg_ui.scabbard_desc", settings.scabbard(), true, mouseX, mouseY);
            drawSetting(graphics, contentLeft, top + 196, contentWidth, 1,
                    "screen.omp_rpg_ui.ryuo",
                    "screen.omp_rpg_ui.ryuo_desc", settings.ryuo(), true, mouseX, mouseY);
            // The left-arm row passes leftArmAvailable as its availability. When that is false,
            // the row shows the locked text and a greyed button, and the click handler also
            // declines to toggle it.
            drawSetting(graphics, contentLeft, top + 226, contentWidth, 2,
                    "screen.omp_rpg_ui.left_arm",
                    settings.leftArmAvailable()
                            ? "screen.omp_rpg_ui.left_arm_desc"
                            : "screen.omp_rpg_ui.left_arm_locked",
                    settings.leftArm(), settings.leftArmAvailable(), mouseX, mouseY);
        } else {
            drawBeveledPanel(graphics, contentLeft, top + 166, contentWidth, 65, 0xFF292929);
            graphics.m_280653_(
                    f_96547_,
                    RpgText.text("screen.omp_rpg_ui.hak_unavailable"),
                    contentLeft + contentWidth / 2,
                    top + 184,
                    0xFFFFC857);
            drawCenteredWrapped(
                    graphics,
                    RpgText.text("screen.omp_rpg_ui.hak_unavailable_hint"),
                    contentLeft + contentWidth / 2,
                    top + 202,
                    contentWidth - 18,
                    0xFFAAAAAA,
                    2);
        }
    }

    /**
     * Lists observation settings six rows at a time, 29 pixels apart from top + 70, with each
     * value passed through localizedConfigValue. A hovered row also records its hint, which is
     * drawn as a tooltip after the page footer so it lies above the list.
     */
    private void renderObservation(
            GuiGraphics graphics, int left, int top, int panelWidth, int mouseX, int mouseY) {
        int contentLeft = contentLeft(left);
        int contentWidth = contentWidth(panelWidth);
        drawSectionTitle(
                graphics,
                contentLeft,
                top + 42,
                "screen.omp_rpg_ui.observation_config");
        drawFittedString(
                graphics,
                RpgText.text("screen.omp_rpg_ui.observation_help"),
                contentLeft,
                top + 55,
                contentWidth,
                0xFFBDBDBD,
                false);
        if (!ObservationBridge.available()) {
            drawUltimateNotice(
                    graphics,
                    contentLeft,
                    top + 78,
                    contentWidth,
                    "screen.omp_rpg_ui.ultimate_unavailable",
                    "screen.omp_rpg_ui.ultimate_unavailable_hint",
                    0xFFFFC857);
            return;
        }

        // The list is fetched again here and in observationSettingAt, so the rows drawn and the
        // rows clicked come from the same source.
        List<ObservationBridge.Setting> settings = ObservationBridge.settings();
        int visibleRows = 6;
        int maxScroll = Math.max(0, settings.size() - visibleRows);
        // Clamped here, once per frame. observationSettingAt reads this offset without clamping,
        // so it relies on a draw having run since the last wheel step.
        observationScroll = Math.max(0, Math.min(observationScroll, maxScroll));
        int listTop = top + 70;
        int rowHeight = 29;
        // At most one row can be hovered, so only one hint is kept. It is wrapped to 220 pixels
        // and drawn last so nothing covers it.
        Component hoveredHint = null;
        for (int row = 0; row < visibleRows; row++) {
            int index = observationScroll + row;
            if (index >= settings.size()) {
                break;
            }
            ObservationBridge.Setting setting = settings.get(index);
            int y = listTop + row * rowHeight;
            boolean hovered = inside(mouseX, mouseY, contentLeft, y, contentWidth, 25);
            drawConfigRow(
                    graphics,
                    contentLeft,
                    y,
                    contentWidth,
                    setting.titleKey(),
                    localizedConfigValue(setting.value()),
                    hovered);
            if (hovered) {
                hoveredHint = RpgText.text(setting.hintKey());
            }
        }
        drawConfigPageFooter(
                graphics,
                contentLeft,
                contentWidth,
                top,
                observationScroll,
                visibleRows,
                settings.size(),
                "screen.omp_rpg_ui.config_click_hint");
        if (hoveredHint != null) {
            graphics.m_280245_(f_96547_, f_96547_.m_92923_(hoveredHint, 220), mouseX, mouseY);
        }
    }

    /**
     * Uses the same list layout as Observation, but behind three checks in order: the bridge must
     * be available, the permission state must be known, and the config must be allowed. Each
     * failed check shows its own notice and stops.
     */
    private void renderUltimate(
            GuiGraphics graphics, int left, int top, int panelWidth, int mouseX, int mouseY) {
        int contentLeft = contentLeft(left);
        int contentWidth = contentWidth(panelWidth);
        drawSectionTitle(graphics, contentLeft, top + 42, "screen.omp_rpg_ui.ultimate");
        drawFittedString(graphics,
                RpgText.text("screen.omp_rpg_ui.ultimate_help"), contentLeft, top + 55, contentWidth,
                0xFFBDBDBD, false);
        if (!UltimateBridge.available()) {
            drawUltimateNotice(graphics, contentLeft, top + 78, contentWidth,
                    "screen.omp_rpg_ui.ultimate_unavailable",
                    "screen.omp_rpg_ui.ultimate_unavailable_hint", 0xFFFFC857);
            return;
        }
        if (!ClientState.ultimatePermissionKnown()) {
            drawUltimateNotice(graphics, contentLeft, top + 78, contentWidth,
                    "screen.omp_rpg_ui.ultimate_checking",
                    "screen.omp_rpg_ui.ultimate_checking_hint", 0xFF9FD1FF);
            return;
        }
        if (!ClientState.ultimateConfigAllowed()) {
            drawUltimateNotice(graphics, contentLeft, top + 78, contentWidth,
                    "screen.omp_rpg_ui.ultimate_locked",
                    "screen.omp_rpg_ui.ultimate_locked_hint", 0xFFFF8F8F);
            return;
        }

        // Only reached when all three checks pass. ultimateSettingAt walks this same list with the
        // same six rows and 29-pixel pitch.
        List<UltimateBridge.Setting> settings = UltimateBridge.settings();
        int visibleRows = 6;
        int maxScroll = Math.max(0, settings.size() - visibleRows);
        ultimateScroll = Math.max(0, Math.min(ultimateScroll, maxScroll));
        int listTop = top + 70;
        int rowHeight = 29;
        Component hoveredHint = null;
        for (int row = 0; row < visibleRows; row++) {
            int index = ultimateScroll + row;
            if (index >= settings.size()) break;
            UltimateBridge.Setting setting = settings.get(index);
            int y = listTop + row * rowHeight;
            boolean hovered = inside(mouseX, mouseY, contentLeft, y, contentWidth, 25);
            drawConfigRow(graphics, contentLeft, y, contentWidth, setting.titleKey(),
                    localizedConfigValue(setting.value()), hovered);
            if (hovered) hoveredHint = RpgText.text(setting.hintKey());
        }
        drawConfigPageFooter(graphics, contentLeft, contentWidth, top, ultimateScroll, visibleRows,
                settings.size(), "screen.omp_rpg_ui.config_click_hint");
        if (hoveredHint != null) graphics.m_280245_(f_96547_, f_96547_.m_92923_(hoveredHint, 220), mouseX, mouseY);
    }

    /**
     * Each row is 25 pixels high, with an 88-wide value box 7 pixels from the right edge. The
     * title gets what remains after a 9-pixel inset and an 8-pixel gap. The value sits between
     * arrows, matching the forward left-click and backward right-click in the handler.
     */
    private void drawConfigRow(GuiGraphics graphics, int x, int y, int width, String titleKey,
                               String value, boolean hovered) {
        drawBeveledPanel(graphics, x, y, width, 25, hovered ? 0xFF4A4A4A : 0xFF303030);
        int valueWidth = 88;
        int valueX = x + width - valueWidth - 7;
        graphics.m_280056_(f_96547_, fit(RpgText.text(titleKey).getString(), valueX - x - 17), x + 9, y + 9,
                0xFFFFFFFF, true);
        drawBeveledPanel(graphics, valueX, y + 4, valueWidth, 17, hovered ? 0xFF696969 : 0xFF505050);
        graphics.m_280137_(f_96547_, fit("<  " + value + "  >", valueWidth - 8),
                valueX + valueWidth / 2, y + 9, 0xFFFFD36A);
    }

    private void drawConfigPageFooter(
            GuiGraphics graphics,
            int x,
            int width,
            int top,
            int listScroll,
            int visibleRows,
            int total,
            String hintKey) {
        int hintWidth = width;
        // The page range appears only when the list overflows. With a scroll of 2, six rows and 10
        // settings it reads "3-8 / 10", and the hint beside it loses that text's width plus 8
        // pixels.
        if (total > visibleRows) {
            String page = (listScroll + 1)
                    + "-"
                    + Math.min(total, listScroll + visibleRows)
                    + " / "
                    + total;
            hintWidth -= f_96547_.m_92895_(page) + 8;
            graphics.m_280056_(
                    f_96547_,
                    page,
                    x + width - f_96547_.m_92895_(page),
                    top + 247,
                    0xFFAAAAAA,
                    false);
        }
        drawFittedString(
                graphics,
                RpgText.text(hintKey),
                x,
                top + 247,
                hintWidth,
                0xFF9FD1FF,
                false);
    }

    /**
     * Draws a 76-pixel notice box with a centred title and at most two wrapped lines of
     * description. Both settings tabs use it when they cannot show their lists.
     */
    private void drawUltimateNotice(GuiGraphics graphics, int x, int y, int width, String titleKey, String descriptionKey, int titleColor) {
        drawBeveledPanel(graphics, x, y, width, 76, 0xFF292929);
        graphics.m_280653_(f_96547_, RpgText.text(titleKey), x + width / 2, y + 19, titleColor);
        drawCenteredWrapped(graphics, RpgText.text(descriptionKey), x + width / 2, y + 39, width - 20, 0xFFAAAAAA, 2);
    }

    private void drawFooter(GuiGraphics graphics, int left, int top, int panelWidth, int panelHeight) {
        int y = top + panelHeight - 16;
        // While the feedback is non-blank it replaces the default footer text. Feedback is
        // centred, whereas the default text is left-aligned at a 10-pixel inset.
        if (!feedback.getString().isBlank()) {
            String feedbackText = fit(feedback.getString(), panelWidth - 20);
            graphics.m_280137_(f_96547_, feedbackText, left + panelWidth / 2, y, 0xFFFFD36A);
        } else {
            drawFittedString(
                    graphics,
                    RpgText.text("screen.omp_rpg_ui.footer"),
                    left + 10,
                    y,
                    panelWidth - 20,
                    0xFFBDBDBD,
                    false);
        }
    }

    /**
     * Tests regions in a fixed order: the sidebar tabs first, on every tab, then only the regions
     * of the current tab. A handled click returns true at once, so each click performs at most one
     * action; anything unmatched goes to the superclass.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        int left = (f_96543_ - panelWidth) / 2;
        int top = (f_96544_ - panelHeight) / 2;
        for (Tab target : Tab.values()) {
            if (inside(mouseX, mouseY, left + 8, top + 42 + target.ordinal() * TAB_SPACING,
                    SIDEBAR_WIDTH - 16, TAB_HEIGHT)) {
                tab = target;
                // A tab switch clears the old message so it does not describe the previous page.
                // The selection and any drag in progress are kept.
                feedback = Component.m_237119_();
                return true;
            }
        }
        // Slots are checked before skill rows, so a click on the loadout never starts a drag. A
        // slot click is consumed even when it is a left click with no selection and nothing is
        // sent.
        if (tab == Tab.POWERS) {
            int slot = slotAt(mouseX, mouseY, left, top, panelWidth, panelHeight);
            if (slot >= 0) {
                // Right click clears the slot
                if (button == 1) {
                    // Clearing sends EMPTY for the slot. The message uses the 1-based number, so
                    // slot index 0 is reported as 1.
                    RpgNetwork.assignSkill(slot, SkillEntry.EMPTY);
                    feedback = RpgText.text("screen.omp_rpg_ui.slot_cleared", slot + 1);
                } else if (!selectedSkill.isEmpty()) {
                    assignSelected(slot);
                }
                return true;
            }
            // Pressing a row both selects the skill and starts a drag. A plain click leaves the
            // selection in place for later slot clicks or digit keys, while releasing over a slot
            // assigns it at once.
            SkillEntry skill = skillAt(mouseX, mouseY, left, top, panelWidth);
            if (!skill.isEmpty()) {
                selectedSkill = skill;
                draggingSkill = skill;
                feedback = RpgText.text("screen.omp_rpg_ui.choose_slot");
                return true;
            }
        }
        // Sends the crew-menu request whichever label the button shows, then calls m_7379_, as the
        // K key does.
        if (tab == Tab.CREW && crewButtonAt(mouseX, mouseY, left, top, panelWidth)) {
            RpgNetwork.openCrewMenu();
            m_7379_();
            return true;
        }
        if (tab == Tab.INTERFACE) {
            if (interfaceHudSettingAt(mouseX, mouseY, left, top, panelWidth)) {
                // Flips the stored preference and reports the new state. The next frame reads the
                // preference again, so the button updates without any extra state here.
                boolean hidden = !ClientPreferences.hideMinePieceBattleHud();
                ClientPreferences.setHideMinePieceBattleHud(hidden);
                feedback = RpgText.text(hidden
                        ? "screen.omp_rpg_ui.battle_hud_hidden"
                        : "screen.omp_rpg_ui.battle_hud_restored");
                return true;
            }
            // Only the left and right buttons change the language: left steps forward (+1) and
            // right steps back (-1). Other buttons fall through to the remaining checks.
            if (interfaceLanguageSettingAt(mouseX, mouseY, left, top, panelWidth)
                    && (button == 0 || button == 1)) {
                ClientPreferences.UiLanguage language =
                        ClientPreferences.cycleUiLanguage(button == 1 ? -1 : 1);
                feedback = RpgText.text(
                        "screen.omp_rpg_ui.language_changed",
                        RpgText.text(language.translationKey()));
                return true;
            }
            // Row indices 0, 1 and 2 match scabbard, ryuo and left arm in drawing order. Index 2
            // is sent only when leftArmAvailable is true, but the click is consumed either way.
            int setting = interfaceHakSettingAt(mouseX, mouseY, left, top, panelWidth);
            if (setting >= 0 && MinePieceBridge.hakAvailable()) {
                MinePieceBridge.HakSettings settings =
                        MinePieceBridge.hakSettings(f_96541_.f_91074_);
                if (setting != 2 || settings.leftArmAvailable()) {
                    RpgNetwork.toggleHakSetting(setting);
                    feedback = RpgText.text("screen.omp_rpg_ui.updating");
                }
                return true;
            }
        }
        // Left click steps a setting forward and right click steps it back. The boolean returned
        // by adjust picks the message, and the index passed comes from the setting itself, not
        // from the row position.
        if (tab == Tab.OBSERVATION && ObservationBridge.available()
                && (button == 0 || button == 1)) {
            int setting = observationSettingAt(mouseX, mouseY, left, top, panelWidth);
            if (setting >= 0) {
                boolean updated = ObservationBridge.adjust(setting, button == 1 ? -1 : 1);
                feedback = RpgText.text(updated
                        ? "screen.omp_rpg_ui.observation_updated"
                        : "screen.omp_rpg_ui.observation_update_failed");
                return true;
            }
        }
        // Repeats the three checks from the render step, so a click cannot change a setting while
        // the tab shows a notice instead of the list.
        if (tab == Tab.ULTIMATE && UltimateBridge.available()
                && ClientState.ultimatePermissionKnown() && ClientState.ultimateConfigAllowed()
                && (button == 0 || button == 1)) {
            int setting = ultimateSettingAt(mouseX, mouseY, left, top, panelWidth);
            if (setting >= 0) {
                boolean updated = UltimateBridge.adjust(setting, button == 1 ? -1 : 1);
                feedback = RpgText.text(updated
                        ? "screen.omp_rpg_ui.ultimate_updated"
                        : "screen.omp_rpg_ui.ultimate_update_failed");
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Any button's release ends a drag. A drop over a slot assigns the selected skill, and a drop
     * elsewhere only cancels the drag; the selection stays either way.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (!draggingSkill.isEmpty()) {
            int panelWidth = panelWidth();
            int panelHeight = panelHeight();
            int left = (f_96543_ - panelWidth) / 2;
            int top = (f_96544_ - panelHeight) / 2;
            int slot = slotAt(mouseX, mouseY, left, top, panelWidth, panelHeight);
            if (slot >= 0) {
                // assignSelected sends selectedSkill, which the press set to the same skill as
                // draggingSkill.
                assignSelected(slot);
            }
            draggingSkill = SkillEntry.EMPTY;
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Each wheel event moves one row whatever its size, because only the sign of delta is used. A
     * positive delta lowers the offset. Bounds are applied when the tab is next drawn.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (tab == Tab.POWERS) {
            scroll -= (int) Math.signum(delta);
            return true;
        }
        if (tab == Tab.ULTIMATE) {
            ultimateScroll -= (int) Math.signum(delta);
            return true;
        }
        if (tab == Tab.OBSERVATION) {
            observationScroll -= (int) Math.signum(delta);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Digit handling comes before the letter shortcuts. Only non-negative results from
        // ClientEvents.digitSlot count as slots, and only on the Powers tab with a skill selected.
        int slot = ClientEvents.digitSlot(keyCode);
        if (tab == Tab.POWERS && slot >= 0 && !selectedSkill.isEmpty()) {
            assignSelected(slot);
            return true;
        }
        // K hands off to m_7379_, the same call the crew button makes after sending its request.
        if (keyCode == GLFW.GLFW_KEY_K) {
            m_7379_();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_O) {
            // O opens the Observation tab only when ObservationBridge reports available; otherwise
            // it opens Interface.
            tab = ObservationBridge.available() ? Tab.OBSERVATION : Tab.INTERFACE;
            return true;
        }
        // V and C jump straight to Crew and Ultimate. Ultimate opens even when its bridge is
        // missing, and then it draws its notice.
        if (keyCode == GLFW.GLFW_KEY_V) {
            tab = Tab.CREW;
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_C) {
            tab = Tab.ULTIMATE;
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Sends the selected skill for the slot and reports the 1-based slot number. The local loadout
     * is not changed here, so the slot face follows whatever ClientState.loadout() returns on
     * later frames.
     */
    private void assignSelected(int slot) {
        RpgNetwork.assignSkill(slot, selectedSkill);
        feedback = RpgText.text("screen.omp_rpg_ui.assigned", slot + 1);
    }

    /**
     * Draws the heading and a one-pixel brown rule from 7 pixels after the text to the right edge
     * of the content. If the text already reaches that edge, the rule is skipped. The width comes
     * from panelWidth(), so the rule lines up only when the title starts at contentLeft.
     */
    private void drawSectionTitle(GuiGraphics graphics, int x, int y, String key) {
        Component text = RpgText.text(key);
        graphics.m_280614_(f_96547_, text, x, y, 0xFFFFD36A, true);
        int lineLeft = x + f_96547_.m_92852_(text) + 7;
        int lineRight = x + contentWidth(panelWidth());
        if (lineLeft < lineRight) {
            graphics.m_280509_(lineLeft, y + 4, lineRight, y + 5, 0xFF6B5229);
        }
    }

    /**
     * Draws the label on the left, "value / maximum" right-aligned, and a 7-pixel bar 11 pixels
     * below. The fill ratio is clamped to 0..1. With a width of 200 the inner bar is 198, and 15
     * of 20 fills round(148.5) = 149 pixels.
     */
    private void drawProgress(
            GuiGraphics graphics, int x, int y, int width, String key, double value, double maximum, int color) {
        Component label = RpgText.text(key);
        graphics.m_280614_(f_96547_, label, x, y, 0xFFE0E0E0, true);
        String amount = format(value) + " / " + format(maximum);
        graphics.m_280056_(f_96547_, amount, x + width - f_96547_.m_92895_(amount), y, 0xFFFFFFFF, true);
        int barY = y + 11;
        graphics.m_280509_(x, barY, x + width, barY + 7, 0xFF080808);
        graphics.m_280509_(x + 1, barY + 1, x + width - 1, barY + 6, 0xFF333333);
        int filled = (int) Math.round((width - 2) * Math.max(0.0, Math.min(1.0, value / maximum)));
        graphics.m_280509_(x + 1, barY + 1, x + 1 + filled, barY + 6, color);
    }

    /**
     * Values sit in a fixed column 82 pixels to the right of the label start. Neither text is cut
     * to fit.
     */
    private void line(GuiGraphics graphics, int x, int y, Component label, Component value) {
        graphics.m_280614_(f_96547_, label, x, y, 0xFFAAAAAA, false);
        graphics.m_280614_(f_96547_, value, x + 82, y, 0xFFFFFFFF, true);
    }

    /**
     * Draws a raised box: a one-pixel dark outline, the base fill, light strips along the top and
     * left, and dark strips along the bottom and right.
     */
    private void drawBeveledPanel(GuiGraphics graphics, int x, int y, int width, int height, int base) {
        graphics.m_280509_(x, y, x + width, y + height, 0xFF0B0B0B);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, base);
        graphics.m_280509_(x + 1, y + 1, x + width - 2, y + 2, 0xFF8B8B8B);
        graphics.m_280509_(x + 1, y + 1, x + 2, y + height - 2, 0xFF8B8B8B);
        graphics.m_280509_(x + 2, y + height - 2, x + width - 1, y + height - 1, 0xFF202020);
        graphics.m_280509_(x + width - 2, y + 2, x + width - 1, y + height - 1, 0xFF202020);
    }

    private void drawVanillaButton(GuiGraphics graphics, int x, int y, int width, int height,
                                   boolean state, boolean available, boolean hovered) {
        // Unavailability overrides hover for the base colour. The label is green for on, red for
        // off and grey when unavailable. It sits 7 pixels down, which centres it in the 21-pixel
        // height the callers pass.
        int base = !available ? 0xFF363636 : hovered ? 0xFF777777 : 0xFF5A5A5A;
        drawBeveledPanel(graphics, x, y, width, height, base);
        Component text = RpgText.text(state
                ? "screen.omp_rpg_ui.enabled"
                : "screen.omp_rpg_ui.disabled");
        graphics.m_280653_(f_96547_, text, x + width / 2, y + 7, !available
                ? 0xFF777777
                : state ? 0xFF8CFF8C : 0xFFFF9C9C);
    }

    /**
     * Mirrors the Powers list geometry (top + 65, five rows, 27-pixel pitch, 23-pixel rows) and
     * the current scroll. Returns EMPTY for the gaps between rows and for the area below the last
     * entry.
     */
    private SkillEntry skillAt(double mouseX, double mouseY, int left, int top, int panelWidth) {
        int listLeft = contentLeft(left);
        int listTop = top + 65;
        int listWidth = contentWidth(panelWidth);
        for (int row = 0; row < 5; row++) {
            int index = scroll + row;
            if (index >= ClientState.skills().size()) {
                break;
            }
            if (inside(mouseX, mouseY, listLeft, listTop + row * 27, listWidth, 23)) {
                return ClientState.skills().get(index);
            }
        }
        return SkillEntry.EMPTY;
    }

    /**
     * Repeats renderLoadout's slot arithmetic. Returns the 0-based slot under the point, or -1;
     * the 2-pixel gaps between boxes count as misses.
     */
    private int slotAt(double mouseX, double mouseY, int left, int top, int panelWidth, int panelHeight) {
        int contentLeft = contentLeft(left);
        int contentWidth = contentWidth(panelWidth);
        int slotSize = Math.min(34, (contentWidth - 8) / RpgPlayerData.SLOT_COUNT);
        int totalWidth = slotSize * RpgPlayerData.SLOT_COUNT;
        int startX = contentLeft + (contentWidth - totalWidth) / 2;
        int y = top + panelHeight - 61;
        for (int slot = 0; slot < RpgPlayerData.SLOT_COUNT; slot++) {
            if (inside(mouseX, mouseY, startX + slot * slotSize, y, slotSize - 2, slotSize - 2)) {
                return slot;
            }
        }
        return -1;
    }

    private int hakiSettingAt(double mouseX, double mouseY, int left, int top, int panelWidth) {
        int x = contentLeft(left);
        int width = contentWidth(panelWidth);
        int[] rows = {top + 73, top + 124, top + 175};
        for (int index = 0; index < rows.length; index++) {
            if (inside(mouseX, mouseY, x, rows[index], width, 43)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Tests the same rectangle renderCrew draws: up to 210 wide, centred, at top + 218 and 22
     * high.
     */
    private boolean crewButtonAt(double mouseX, double mouseY, int left, int top, int panelWidth) {
        int contentLeft = contentLeft(left);
        int contentWidth = contentWidth(panelWidth);
        int buttonWidth = Math.min(210, contentWidth - 28);
        int buttonX = contentLeft + (contentWidth - buttonWidth) / 2;
        return inside(mouseX, mouseY, buttonX, top + 218, buttonWidth, 22);
    }

    private boolean interfaceHudSettingAt(double mouseX, double mouseY, int left, int top, int panelWidth) {
        // The whole 44-pixel HUD row is the hit area, not just its button.
        return inside(mouseX, mouseY, contentLeft(left), top + 70, contentWidth(panelWidth), 44);
    }

    private boolean interfaceLanguageSettingAt(
            double mouseX, double mouseY, int left, int top, int panelWidth) {
        return inside(mouseX, mouseY, contentLeft(left), top + 119, contentWidth(panelWidth), 27);
    }

    /**
     * Returns 0, 1 or 2 for the three toggle rows, or -1. The rows are 30 high at a 30-pixel
     * pitch, so they touch with no gap between them.
     */
    private int interfaceHakSettingAt(double mouseX, double mouseY, int left, int top, int panelWidth) {
        int x = contentLeft(left);
        int width = contentWidth(panelWidth);
        int[] rows = {top + 166, top + 196, top + 226};
        for (int index = 0; index < rows.length; index++) {
            if (inside(mouseX, mouseY, x, rows[index], width, 30)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Walks the visible rows the same way renderObservation does. Returns the setting's own index
     * for ObservationBridge.adjust, or -1 when the point is between rows or past the end.
     */
    private int observationSettingAt(double mouseX, double mouseY, int left, int top, int panelWidth) {
        int x = contentLeft(left);
        int width = contentWidth(panelWidth);
        int listTop = top + 70;
        List<ObservationBridge.Setting> settings = ObservationBridge.settings();
        for (int row = 0; row < 6; row++) {
            int index = observationScroll + row;
            if (index >= settings.size()) break;
            if (inside(mouseX, mouseY, x, listTop + row * 29, width, 25)) return settings.get(index).index();
        }
        return -1;
    }

    /**
     * Works like observationSettingAt, but over UltimateBridge's list and ultimateScroll.
     */
    private int ultimateSettingAt(double mouseX, double mouseY, int left, int top, int panelWidth) {
        int x = contentLeft(left);
        int width = contentWidth(panelWidth);
        int listTop = top + 70;
        List<UltimateBridge.Setting> settings = UltimateBridge.settings();
        for (int row = 0; row < 6; row++) {
            int index = ultimateScroll + row;
            if (index >= settings.size()) break;
            if (inside(mouseX, mouseY, x, listTop + row * 29, width, 25)) return settings.get(index).index();
        }
        return -1;
    }

    private int panelWidth() {
        // Shrinks on small screens so the panel keeps at least 6 pixels of margin on each side.
        return Math.min(PANEL_WIDTH, f_96543_ - 12);
    }

    private int panelHeight() {
        return Math.min(PANEL_HEIGHT, f_96544_ - 12);
    }

    private static int contentLeft(int left) {
        // Content starts 12 pixels after the sidebar. contentWidth subtracts another 12 for the
        // right margin, 24 in total.
        return left + SIDEBAR_WIDTH + 12;
    }

    private static int contentWidth(int panelWidth) {
        return panelWidth - SIDEBAR_WIDTH - 24;
    }

    // Strips formatting codes and cuts the text to the pixel width, adding an ellipsis when it fits
    private String fit(String value, int pixelWidth) {
        // A null value or a non-positive width yields an empty string, so callers can pass widths
        // that have gone negative on very small panels.
        if (value == null || pixelWidth <= 0) {
            return "";
        }
        // Removes each section sign together with the character after it, so the width is measured
        // on the text as displayed; any colours it carried are lost.
        String clean = value.replaceAll("§.", "");
        if (f_96547_.m_92895_(clean) <= pixelWidth) {
            return clean;
        }
        String ellipsis = "...";
        int ellipsisWidth = f_96547_.m_92895_(ellipsis);
        // When the width cannot hold even the ellipsis, the text is cut with no ellipsis.
        // Otherwise the ellipsis width is reserved first; with a 100-pixel limit and an ellipsis 9
        // pixels wide, the text is cut to 91 pixels before the ellipsis is appended.
        if (pixelWidth <= ellipsisWidth) {
            return f_96547_.m_92834_(clean, pixelWidth);
        }
        return f_96547_.m_92834_(clean, pixelWidth - ellipsisWidth) + ellipsis;
    }

    private void drawFittedString(
            GuiGraphics graphics, Component text, int x, int y, int pixelWidth, int color, boolean shadow) {
        graphics.m_280056_(f_96547_, fit(text.getString(), pixelWidth), x, y, color, shadow);
    }

    private void drawCenteredWrapped(
            GuiGraphics graphics, Component text, int centerX, int y, int pixelWidth, int color, int maxLines) {
        // The wrapping width is at least 1. Only the first maxLines lines are drawn, 10 pixels
        // apart, and the rest are dropped with no ellipsis.
        List<FormattedCharSequence> lines = f_96547_.m_92923_(text, Math.max(1, pixelWidth));
        int count = Math.min(maxLines, lines.size());
        for (int index = 0; index < count; index++) {
            graphics.m_280364_(f_96547_, lines.get(index), centerX, y + index * 10, color);
        }
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // A half-open test: the left and top edges count, the right and bottom edges do not. Two
        // boxes that share an edge therefore never both match the same point.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private static boolean sameSkill(SkillEntry first, SkillEntry second) {
        // An empty entry on either side gives false, so an empty selection highlights nothing.
        return !first.isEmpty()
                && !second.isEmpty()
                && first.source() == second.source()
                && first.technique() == second.technique()
                && first.selectNumber() == second.selectNumber()
                && first.context().equals(second.context());
    }

    private static Component sourceLabel(SkillEntry.Source source) {
        // The switch is exhaustive over the three Source constants with no default, so adding a
        // constant stops this and sourceColor from compiling until cases are added.
        return RpgText.text(switch (source) {
            case DEVIL_FRUIT -> "screen.omp_rpg_ui.source_fruit";
            case TECHNIQUE -> "screen.omp_rpg_ui.source_technique";
            case HAK -> "screen.omp_rpg_ui.source_hak";
        });
    }

    private static int sourceColor(SkillEntry.Source source) {
        return switch (source) {
            case DEVIL_FRUIT -> 0xFFFF8F8F;
            case TECHNIQUE -> 0xFF8EC5FF;
            case HAK -> 0xFFD3A4FF;
        };
    }

    // Draws scaled text whose right edge ends at the given position
    private void drawScaledRight(
            GuiGraphics graphics, String text, float right, float y, float scale, int color) {
        // Finds the left x in unscaled pixels, then scales the pose by the factor and divides the
        // position by the same factor, so the text lands where the unscaled coordinates point.
        // With right at 100, a 12-pixel text and a scale of 0.5, drawX is 94, which is drawn at
        // 188 in scaled space. The last call restores the pose so later drawing is unscaled.
        float drawX = right - f_96547_.m_92895_(text) * scale;
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(scale, scale, 1f);
        graphics.m_280056_(f_96547_, text, Math.round(drawX / scale), Math.round(y / scale), color, true);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Counts characters, unlike fit. It strips section-sign codes, keeps values of up to maximum
     * characters, and cuts longer ones to maximum - 3 characters plus "...". With a maximum of 24,
     * a 30-character name becomes its first 21 characters and the ellipsis.
     */
    private static String trim(String value, int maximum) {
        if (value == null) {
            return "";
        }
        String clean = value.replaceAll("§.", "");
        return clean.length() <= maximum ? clean : clean.substring(0, maximum - 3) + "...";
    }

    // Initials of the first two words, or the first three letters of a single word
    private static String abbreviate(String name) {
        // The name is first cut to 12 characters, so "Thunder Strike" becomes "Thunder S..." and
        // abbreviates to TS, while the single word "Slash" gives SLA. A blank name gives a
        // question mark.
        String clean = trim(name, 12).trim();
        if (clean.isEmpty()) return "?";
        String[] words = clean.split("\\s+");
        return words.length > 1
                ? (words[0].substring(0, 1) + words[1].substring(0, 1)).toUpperCase()
                : clean.substring(0, Math.min(3, clean.length())).toUpperCase();
    }

    private static String format(double value) {
        // Rounds half up to a whole number before RpgText formats it, so 2.5 shows as 3.
        return RpgText.number(Math.round(value));
    }

    private static String localizedConfigValue(String value) {
        // A value with the VALUE: prefix names a translation-key suffix, so "VALUE:fast" shows the
        // text for screen.omp_rpg_ui.fast. ON and OFF reuse the enabled and disabled labels, and
        // any other string is shown as it is.
        if (value.startsWith("VALUE:")) {
            return RpgText.text("screen.omp_rpg_ui." +
                    value.substring("VALUE:".length())).getString();
        }
        return switch (value) {
            case "ON" -> RpgText.text("screen.omp_rpg_ui.enabled").getString();
            case "OFF" -> RpgText.text("screen.omp_rpg_ui.disabled").getString();
            default -> value;
        };
    }

    /**
     * The order of the constants sets both the sidebar order and each tab's vertical position
     * through ordinal(). translationKey labels the tab, and icon is drawn at 16 by 16 beside it.
     */
    public enum Tab {
        STATUS("screen.omp_rpg_ui.status", ICON_STATUS),
        POWERS("screen.omp_rpg_ui.powers", ICON_POWERS),
        CREW("screen.omp_rpg_ui.crew", ICON_CREW),
        INTERFACE("screen.omp_rpg_ui.interface", ICON_INTERFACE),
        OBSERVATION("screen.omp_rpg_ui.observation_tab",
                ICON_OBSERVATION),
        ULTIMATE("screen.omp_rpg_ui.ultimate",
                ICON_ULTIMATE);

        private final String translationKey;
        private final ResourceLocation icon;

        Tab(String translationKey, ResourceLocation icon) {
            this.translationKey = translationKey;
            this.icon = icon;
        }
    }
}
