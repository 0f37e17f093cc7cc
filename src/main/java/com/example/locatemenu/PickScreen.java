/*
 * Shows a scrollable grid of picture cards for one category's entries from ClientState, with a
 * search box. When entries span more than one namespace, a button cycles a namespace filter. Every
 * search or filter change goes through refilter, which rebuilds shown, resets scrolling and
 * restarts the staggered entrance animation. Drawing and clickAt both derive positions from the
 * panel rectangle set in init, so hit tests match what is drawn. Picking a card sets done, which
 * stops hover and further clicks, and hands the entry to LocateMenuClient.teleportTo.
 */
package com.example.locatemenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Util;

public class PickScreen extends Screen {
    private final Screen parent;
    private final String category;
    private final List<MenuEntry> all;
    /**
     * Distinct namespaces in first-seen order; source indexes into this list.
     */
    private final List<String> sources = new ArrayList<>();
    // Hover lift per picture, eased so motion stays smooth even though the
    // lifted picture changes as the cursor moves.
    private final Map<String, Float> lift = new HashMap<>();
    private EditBox search;
    private int source = -1;     // -1 = every mod
    private String query = "";
    /**
     * The filtered subset of all; refilter replaces it as a whole.
     */
    private List<MenuEntry> shown = new ArrayList<>();

    /**
     * The wheel only changes scrollTarget; scroll is eased toward it once per frame.
     */
    private double scroll;
    private double scrollTarget;
    private long openedAt;
    private long listChangedAt; // restarts the entrance timing on search/filter
    /**
     * Zero means no frame has been drawn yet, which makes the first frame's dt zero.
     */
    private long lastFrame;
    /**
     * Set once a card is picked; it disables hover and all clicks.
     */
    private boolean done;

    private static final int CARD_W = 88;
    private static final int CARD_H = 100;
    private static final int IMG = 64;
    private static final int GAP = 8;
    private static final int PAD = 12;

    private int px, py, pw, ph;

    public PickScreen(Screen parent, String category) {
        // Any category other than "structure" is titled "Biomes".
        super(Component.literal(category.equals("structure") ? "Structures" : "Biomes"));
        this.parent = parent;
        this.category = category;
        this.all = ClientState.entries(category);
        // For example, entries minecraft:a, mod:b and minecraft:c give the sources [minecraft,
        // mod].
        LinkedHashSet<String> ns = new LinkedHashSet<>();
        for (MenuEntry e : all) ns.add(e.namespace());
        sources.addAll(ns);
    }

    // Layout is computed here because it depends on the screen size, which
    // is only known once the screen has been sized.
    @Override
    protected void init() {
        openedAt = Util.getMillis();
        listChangedAt = openedAt;
        // Resetting this after a resize makes the next frame's dt zero instead of a stale gap.
        lastFrame = 0;
        done = false;

        // Fits 2 to 6 columns. With width 480: (480 - 48 + 8) / 96 = 4 columns, so pw = 352 + 24 +
        // 30 = 406.
        int maxCols = Math.max(2, Math.min(6, (width - PAD * 4 + GAP) / (CARD_W + GAP)));
        pw = maxCols * CARD_W + (maxCols - 1) * GAP + PAD * 2 + 6;
        ph = Math.min(height - 16, 340);
        px = (width - pw) / 2;
        py = (height - ph) / 2;

        search = new EditBox(font, searchX() + 4, toolbarY() + 4, searchW() - 8, 10, Component.literal("Search"));
        search.setBordered(false);
        search.setTextColor(Theme.TEXT);
        search.setHint(Component.literal("Search " + title.getString().toLowerCase(Locale.ROOT) + "...")
                .withColor(0x8C78B8));
        // The value is restored before the responder is attached, so re-init after a resize keeps
        // the text without an extra refilter call.
        search.setValue(query);
        search.setResponder(s -> {
            query = s;
            refilter();
        });
        addRenderableWidget(search);
        setInitialFocus(search);

        refilter();
    }

    private int toolbarY() {
        return py + 32;
    }

    private boolean hasSources() {
        return sources.size() > 1;
    }

    private int searchX() {
        return px + PAD;
    }

    private int searchW() {
        // Leaves 128 pixels: the 122-wide source button plus a gap.
        return pw - PAD * 2 - (hasSources() ? 128 : 0);
    }

    private int sourceX() {
        return px + pw - PAD - 122;
    }

    private int listTop() {
        return toolbarY() + 24;
    }

    private int listBottom() {
        return py + ph - 8;
    }

    private int closeX() {
        return px + pw - 22;
    }

    private int backBtnX() {
        return px + 10;
    }

    private int barY() {
        return py + 9;
    }

    private int cols() {
        // Recovers the column count from pw. For pw 406: (406 - 30 + 8) / 96 = 4, the same as
        // maxCols in init.
        return Math.max(1, (pw - PAD * 2 - 6 + GAP) / (CARD_W + GAP));
    }

    private int cardX(int i) {
        int c = cols();
        int total = c * CARD_W + (c - 1) * GAP;
        // Centres the grid within pw - 6, the 6 pixels being kept for the scroll bar.
        return px + (pw - 6 - total) / 2 + (i % c) * (CARD_W + GAP);
    }

    private int cardY(int i) {
        return listTop() + 5 + (i / cols()) * (CARD_H + 8) - (int) Math.round(scroll);
    }

    private double maxScroll() {
        // Rounds rows up. With 9 entries in 4 columns there are 3 rows, giving 330 pixels of
        // content. With ph 340 the list is 276 pixels high, so maxScroll is 54.
        int rows = (shown.size() + cols() - 1) / cols();
        int content = rows * (CARD_H + 8) + 6;
        return Math.max(0, content - (listBottom() - listTop()));
    }

    private Component sourceLabel() {
        String s = source < 0 ? "All" : Visuals.modName(sources.get(source));
        return Component.literal("From: " + s);
    }

    private void refilter() {
        // Matching is case-insensitive substring search over the name, id, mod name and dimension
        // name joined with spaces. An empty query keeps every entry.
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<MenuEntry> out = new ArrayList<>();
        for (MenuEntry e : all) {
            if (source >= 0 && !e.namespace().equals(sources.get(source))) continue;
            if (!q.isEmpty()) {
                String hay = (Visuals.name(e).getString() + " " + e.id() + " "
                        + Visuals.modName(e.namespace()) + " " + Visuals.dimName(e.dim()))
                        .toLowerCase(Locale.ROOT);
                if (!hay.contains(q)) continue;
            }
            out.add(e);
        }
        shown = out;
        // The old position could exceed the new list's maxScroll, so scrolling restarts at the
        // top.
        scrollTarget = 0;
        scroll = 0;
        listChangedAt = Util.getMillis();
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
        long now = Util.getMillis();
        // dt is capped at 0.1 seconds, so a stall doesn't make animations jump.
        float dt = lastFrame == 0 ? 0 : Math.min(0.1F, (now - lastFrame) / 1000F);
        lastFrame = now;
        float age = (now - openedAt) / 1000F;
        float listAge = (now - listChangedAt) / 1000F;
        scroll = Visuals.approach((float) scroll, (float) scrollTarget, dt, 16F);

        // ── panel and title bar ──────────────────────────────────────────────
        Theme.panel(g, px, py, pw, ph);
        Theme.bar(g, px + 6, py + 6, pw - 12, 20, Theme.BAR_A, Theme.BAR_B);
        Theme.glowTitle(g, font, Visuals.in(Visuals.HEADER, title.getString()),
                px + pw / 2, py + 11);

        // Back and close buttons on the title bar
        boolean overBack = Theme.inside(mx, my, backBtnX(), barY() - 1, 40, 14);
        Theme.button(g, font, backBtnX(), barY() - 1, 40, 14, "\u00AB Back", true, false, overBack);
        Theme.closeButton(g, font, closeX(), barY(), 12, Theme.inside(mx, my, closeX(), barY(), 12, 12));

        // ── search field ─────────────────────────────────────────────────────
        Theme.field(g, searchX(), toolbarY(), searchW(), 18, search.isFocused());

        // source picker, shown only when entries come from more than one mod
        if (hasSources()) {
            Theme.button(g, font, sourceX(), toolbarY() + 1, 122, 16,
                    font.plainSubstrByWidth(sourceLabel().getString(), 114), true, false,
                    Theme.inside(mx, my, sourceX(), toolbarY() + 1, 122, 16));
        }

        // Draws the added widgets, including the search text, over the field background drawn
        // above.
        super.extractRenderState(g, mx, my, delta);

        // ── card grid ────────────────────────────────────────────────────────
        int top = listTop();
        int bottom = listBottom();
        MenuEntry hovered = null;

        // Clips cards to the list band so scrolled cards never draw over the toolbar.
        g.enableScissor(px + 2, top, px + pw - 2, bottom);
        for (int i = 0; i < shown.size(); i++) {
            MenuEntry e = shown.get(i);
            int x = cardX(i);
            int y0 = cardY(i);
            // Skips cards wholly outside the band, allowing 8 pixels for lift and entrance offset.
            if (y0 + CARD_H + 8 < top || y0 - 8 > bottom) continue;

            // The band check stops a card scrolled under the toolbar from being hovered there.
            boolean over = !done && my >= top && my < bottom
                    && Theme.inside(mx, my, x, y0 - 3, CARD_W, CARD_H + 3);
            if (over) hovered = e;

            // Lift moves 8 units per second toward 1 or 0. At 60 fps each step is about 0.13, so a
            // full lift takes about 8 frames.
            float h = approach(lift.getOrDefault(e.key(), 0F), over ? 1F : 0F, dt * 8F);
            lift.put(e.key(), h);

            // entrance: stagger by position off the (re)filter time
            int visible = Math.max(0, i - (int) (scroll / (CARD_H + 8)) * cols());
            // Each position waits 0.02 seconds more, capped at 24 positions (0.48 s), and then
            // animates over 0.25 s. Position 5 starts at 0.1 s.
            float appear = Visuals.easeOutCubic((listAge - Math.min(visible, 24) * 0.02F) / 0.25F);
            if (appear <= 0.02F) continue;

            // Hover raises a card up to 3 pixels; the entrance starts it 10 pixels lower.
            int y = y0 - Math.round(h * 3) + Math.round((1 - appear) * 10);
            drawCard(g, e, x, y, h);
        }
        g.disableScissor();
        if (shown.isEmpty()) {
            String none = "Nothing found";
            Theme.text(g, font, none, px + (pw - font.width(none)) / 2, (top + bottom) / 2 - 4, Theme.SUBTEXT, false);
        }

        // ── scroll bar ───────────────────────────────────────────────────────
        double max = maxScroll();
        if (max > 0) {
            int trackH = bottom - top - 8;
            // The thumb height is the visible fraction of the track, at least 18. With trackH 268
            // and max 54 it is 268 × 268 / 322 ≈ 223.
            int barH = Math.max(18, (int) (trackH * (trackH / (trackH + max))));
            int barTop = top + 4 + (int) ((trackH - barH) * (scroll / max));
            int bx = px + pw - 8;
            Theme.rounded(g, bx, top + 4, 3, trackH, 0xFF2A1450);
            Theme.rounded(g, bx, barTop, 3, barH, Theme.EDGE);
        }

        // ── tooltip for the hovered card ─────────────────────────────────────
        if (hovered != null) {
            List<Component> tip = new ArrayList<>();
            tip.add(Visuals.name(hovered));
            tip.add(Component.literal(Visuals.modName(hovered.namespace())).withColor(0xB9A3E3));
            tip.add(Component.literal(Visuals.dimName(hovered.dim()))
                    .withColor(Visuals.dimColor(hovered.dim()) & 0xFFFFFF));
            tip.add(Component.literal("Click to teleport").withColor(0xE9D5FF));
            g.setComponentTooltipForNextFrame(font, tip, mx, my);
        }
    }

    private void drawCard(GuiGraphicsExtractor g, MenuEntry e, int x, int y, float h) {
        Theme.card(g, x, y, CARD_W, CARD_H, h);

        int ix = x + (CARD_W - IMG) / 2;
        int iy = y + 6;

        // sunken frame behind the picture
        Theme.well(g, ix, iy, IMG, IMG);

        Identifier pic = Visuals.picture(e);
        if (pic != null) {
            Blit.picture(g, pic, ix, iy, IMG, 0xFFFFFFFF);
        } else {
            // A 16-pixel item at scale 2.5 is 40 pixels, centred in the 64-pixel well and raised
            // up to 2 pixels by hover.
            float s = 2.5F;
            Theme.scaledItem(g, Visuals.icon(e), ix + IMG / 2F - 8 * s, iy + IMG / 2F - 8 * s - h * 2, s);
        }
        // sparkle highlight on hover
        if (h > 0.05F) {
            Theme.sparkle(g, ix + 7, iy + 7, 2, 0);
        }

        Component name = Visuals.fit(font, Visuals.name(e).getString(), CARD_W - 8, Visuals.BOLD);
        g.text(font, name, x + (CARD_W - font.width(name)) / 2, iy + IMG + 5,
                Theme.lerp(Theme.TEXT, 0xFFFFFFFF, h), true);

        String sub = Visuals.subtitle(e);
        // Cuts the subtitle to fit 80 pixels including the trailing "..".
        if (font.width(sub) > CARD_W - 8) sub = font.plainSubstrByWidth(sub, CARD_W - 8 - font.width("..")) + "..";
        // Only "minecraft" entries get a dimension-coloured subtitle.
        int subColor = e.namespace().equals("minecraft") ? Visuals.dimColor(e.dim()) : Theme.SUBTEXT;
        Theme.text(g, font, sub, x + (CARD_W - font.width(sub)) / 2, iy + IMG + 17, subColor, false);
    }

    private static float approach(float value, float target, float step) {
        // Moves by at most step and never overshoots the target.
        return value < target ? Math.min(target, value + step) : Math.max(target, value - step);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only left clicks are tested here; others go to super, which handles the search box.
        if (Theme.isLeft(event.button()) && clickAt(event.x(), event.y())) return true;
        return super.mouseClicked(event, doubleClick);
    }

    private boolean clickAt(double mx, double my) {
        if (done) return false;

        if (Theme.inside(mx, my, backBtnX(), barY() - 1, 40, 14)) {
            click();
            // Back returns to the parent screen, while the close button below clears the screen
            // entirely.
            onClose();
            return true;
        }
        if (Theme.inside(mx, my, closeX(), barY(), 12, 12)) {
            click();
            minecraft.gui.setScreen(null);
            return true;
        }
        if (hasSources() && Theme.inside(mx, my, sourceX(), toolbarY() + 1, 122, 16)) {
            click();
            // Cycles through All, then each source, then back to All. With two sources: All,
            // minecraft, mod, All.
            source++;
            if (source >= sources.size()) source = -1;
            refilter();
            return true;
        }
        // Clicks are tested only inside the list band, with the same card box as hover.
        if (my >= listTop() && my < listBottom()) {
            for (int i = 0; i < shown.size(); i++) {
                if (Theme.inside(mx, my, cardX(i), cardY(i) - 3, CARD_W, CARD_H + 3)) {
                    done = true;
                    click();
                    LocateMenuClient.teleportTo(shown.get(i));
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double hAmount, double vAmount) {
        // Each wheel notch moves the target 36 pixels, clamped to the range 0 to maxScroll.
        scrollTarget = Math.max(0, Math.min(maxScroll(), scrollTarget - vAmount * 36));
        return true;
    }

    private void click() {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1F));
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
