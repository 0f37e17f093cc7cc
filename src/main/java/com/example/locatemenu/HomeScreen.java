/*
 * Shows the menu's first screen: two category cards that open a PickScreen, a row of recent
 * entries that teleport on click, and a footer with Go Back and Close. init fixes the panel
 * rectangle from the recent count, and the small geometry methods derive every box from it, so
 * drawing in extractRenderState and hit-testing in clickAt use the same coordinates. Hover and
 * lift values are eased each frame by the time since the previous frame, and the done flag stops
 * further clicks once a teleport or back request has been sent.
 */
package com.example.locatemenu;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Util;

/**
 * The front door of the menu: two large tiles — {@code 1} Structures and
 * {@code 2} Biomes — each with a picture, plus a Recent row for one-click
 * return and a footer with Go Back and Close buttons.
 */
public class HomeScreen extends Screen {
	/**
	 * Indexes 0 and 1 match the card slots, the lift array and keys 1 and 2.
	 */
	private static final String[] CATEGORIES = {"structure", "biome"};

	private static final int CARD_W = 124;
	private static final int CARD_H = 140;
	private static final int IMG = 96;
	private static final int GAP = 14;
	private static final int PAD = 14;
	private static final int TILE = 28;
	private static final int TILE_GAP = 4;
	private static final int MAX_TILES = 8;

	/**
	 * Per-card hover progress from 0 to 1, raising the card up to 3 pixels and blending its label
	 * colour toward white.
	 */
	private final float[] lift = new float[2];
	private float[] tileHover = new float[0];
	private List<MenuEntry> recent = List.of();
	private long openedAt;
	private long lastFrame;
	/**
	 * Set once a click has started a teleport or back request; clickAt then ignores every click
	 * until init runs again.
	 */
	private boolean done;

	private int px, py, pw, ph;

	public HomeScreen() {
		super(Component.literal("Locate Menu"));
	}

	@Override
	protected void init() {
		openedAt = Util.getMillis();
		// Zero marks the first frame, so extractRenderState uses a time step of 0 rather than the
		// gap since an older frame.
		lastFrame = 0;
		done = false;
		recent = ClientState.recent();
		// tileHover is sized after this cut so its indices always match recent.
		if (recent.size() > MAX_TILES) recent = recent.subList(0, MAX_TILES);
		tileHover = new float[recent.size()];

		// 14 + 124 + 14 + 124 + 14 gives 290 pixels wide.
		pw = PAD * 2 + CARD_W * 2 + GAP;
		// Header 44, cards 140, the Recent row 52 only when there are recents, footer 24: 260
		// pixels tall with recents, 208 without.
		ph = 44 + CARD_H + (recent.isEmpty() ? 0 : 52) + 24;
		px = (width - pw) / 2;
		// Kept at least 4 pixels from the top when the window is shorter than the panel.
		py = Math.max(4, (height - ph) / 2);
	}

	// ---- geometry ---------------------------------------------------------------

	private int cardX(int i) { return px + PAD + i * (CARD_W + GAP); }
	private int cardY() { return py + 34; }
	/**
	 * Leaves 10 pixels under the cards plus 14 for the "Recent" caption, which is drawn 12 pixels
	 * above the tiles.
	 */
	private int tilesY() { return cardY() + CARD_H + 10 + 14; }
	private int tileX(int i) {
		// Centres the row: three recents make it 3*28 + 2*4 = 92 wide, so the first tile starts at
		// px + 99.
		int total = recent.size() * TILE + (recent.size() - 1) * TILE_GAP;
		return px + (pw - total) / 2 + i * (TILE + TILE_GAP);
	}
	private int footerY() { return py + ph - 22; }
	private int backX() { return px + PAD; }
	private int closeBtnX() { return px + pw - PAD - 70; }
	private int closeX() { return px + pw - 22; }
	private int closeY() { return py + 9; }

	// ---- rendering --------------------------------------------------------------

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
		super.extractRenderState(g, mx, my, delta);

		long now = Util.getMillis();
		// Capped at 0.1 seconds so a stalled frame cannot jump the eased values in one step.
		float dt = lastFrame == 0 ? 0 : Math.min(0.1f, (now - lastFrame) / 1000f);
		lastFrame = now;
		float age = (now - openedAt) / 1000f;

		// Whole panel springs in from 90% scale.
		float pop = Visuals.easeOutBack(age / 0.28f);
		float s = 0.9f + 0.1f * pop;
		// Scales about the panel centre by moving the centre to the origin, scaling, then moving
		// it back.
		g.pose().pushMatrix();
		g.pose().translate(px + pw / 2f, py + ph / 2f);
		g.pose().scale(s, s);
		g.pose().translate(-(px + pw / 2f), -(py + ph / 2f));

		Theme.panel(g, px, py, pw, ph);
		Theme.bar(g, px + 6, py + 6, pw - 12, 20, Theme.BAR_A, Theme.BAR_B);
		Theme.glowTitle(g, font, Visuals.in(Visuals.HEADER, "Locate Menu"), px + pw / 2, py + 11);
		Theme.closeButton(g, font, closeX(), closeY(), 12, Theme.inside(mx, my, closeX(), closeY(), 12, 12));

		// Two category tiles.
		for (int i = 0; i < 2; i++) drawCard(g, i, mx, my, dt, age);

		// Recently visited — one click to return to a place you have been.
		if (!recent.isEmpty()) {
			String r = "Recent";
			Theme.text(g, font, r, px + (pw - font.width(r)) / 2, tilesY() - 12, Theme.SUBTEXT, false);
			// Kept across the loop so a single tooltip is set after all tiles are drawn.
			MenuEntry hovered = null;
			for (int i = 0; i < recent.size(); i++) {
				MenuEntry e = recent.get(i);
				int x = tileX(i), y = tilesY();
				boolean over = Theme.inside(mx, my, x, y, TILE, TILE);
				if (over) hovered = e;
				tileHover[i] = approach(tileHover[i], over ? 1f : 0f, dt * 8f);
				// A hovered tile rises by up to 2 pixels.
				int ty = y - Math.round(tileHover[i] * 2f);
				Theme.card(g, x, ty, TILE, TILE, tileHover[i]);
				Identifier pic = Visuals.picture(e);
				// Entries without a picture show their item icon instead, centred as a 16 pixel
				// square.
				if (pic != null) {
					Blit.picture(g, pic, x + 3, ty + 3, TILE - 6, 0xFFFFFFFF);
				} else {
					Theme.scaledItem(g, Visuals.icon(e), x + (TILE - 16) / 2, ty + (TILE - 16) / 2, 1f);
				}
			}
			if (hovered != null) {
				List<Component> tip = new ArrayList<>();
				tip.add(Visuals.name(hovered));
				tip.add(Component.literal(Visuals.modName(hovered.namespace()) + " \u2022 " + Visuals.dimName(hovered.dim()))
						.withColor(0xB9A3E3));
				tip.add(Component.literal("Click to teleport").withColor(0xE9D5FF));
				g.setComponentTooltipForNextFrame(font, tip, mx, my);
			}
		}

		// Footer row.
		int fy = footerY();
		// Back reacts to hover only when the server reported it is available; otherwise it is
		// drawn disabled and shows no tooltip.
		boolean overBack = ClientState.hasBack() && Theme.inside(mx, my, backX(), fy, 90, 16);
		Theme.button(g, font, backX(), fy, 90, 16, "\u00ab Go Back", ClientState.hasBack(), true, overBack);
		Theme.button(g, font, closeBtnX(), fy, 70, 16, "Close", true, false, Theme.inside(mx, my, closeBtnX(), fy, 70, 16));
		if (overBack) g.setTooltipForNextFrame(font, Component.literal("Teleport back to where you were before your last jump"), mx, my);

		g.pose().popMatrix();
	}

	private void drawCard(GuiGraphicsExtractor g, int i, int mx, int my, float dt, float age) {
		int x = cardX(i);
		// The box reaches 3 pixels above cardY so a fully lifted card still counts as hovered.
		boolean over = Theme.inside(mx, my, x, cardY() - 3, CARD_W, CARD_H + 3);
		// At 60 frames per second the step is about 0.13, so a full lift takes about eight frames.
		lift[i] = approach(lift[i], over ? 1f : 0f, dt * 8f);

		// Staggered entrance: each card slides up slightly after the previous one.
		float appear = Visuals.easeOutCubic((age - 0.06f - i * 0.06f) / 0.3f);
		// Card 0 begins appearing 0.06 seconds after opening and card 1 at 0.12; the (1 - appear)
		// term pushes a card down by 12 pixels when appear is 0.
		int y = cardY() - Math.round(lift[i] * 3f) + Math.round((1f - appear) * 12f);
		Theme.card(g, x, y, CARD_W, CARD_H, lift[i]);

		// The picture well and its imagery.
		int ix = x + (CARD_W - IMG) / 2;
		Theme.well(g, ix, y + 8, IMG, IMG);
		Blit.picture(g, Visuals.categoryPicture(CATEGORIES[i]), ix, y + 8, IMG, 0xFFFFFFFF);

		// Sparkles in the corners while the tile is lifted.
		if (lift[i] > 0.05f) {
			Theme.sparkle(g, ix + 10, y + 14, 3, i * 300L);
			Theme.sparkle(g, ix + IMG - 12, y + 22, 2, 400L + i * 300L);
		}

		Component label = Visuals.in(Visuals.BOLD, CATEGORIES[i].equals("structure") ? "Structures" : "Biomes");
		int lc = Theme.lerp(Theme.TEXT, 0xFFFFFFFF, lift[i]);
		g.text(font, label, x + (CARD_W - font.width(label)) / 2, y + IMG + 14, lc, true);

		// Keycap prompt.
		String key = String.valueOf(i + 1);
		Theme.keyBadge(g, font, key, x + CARD_W / 2, y + CARD_H - 16, lift[i]);
	}

	/**
	 * Moves value toward target by at most step without overshooting, so 0.9 toward 1 with step
	 * 0.2 gives 1.
	 */
	private static float approach(float value, float target, float step) {
		return value < target ? Math.min(target, value + step) : Math.max(target, value - step);
	}

	// ---- interaction ------------------------------------------------------------

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Only left clicks are handled here; other buttons and clicks on nothing go to Screen's
		// default handling.
		if (Theme.isLeft(event.button()) && clickAt(event.x(), event.y())) return true;
		return super.mouseClicked(event, doubleClick);
	}

	private boolean clickAt(double mx, double my) {
		if (done) return false;
		// Close is tested first and covers both the header cross and the footer button.
		if (Theme.inside(mx, my, closeX(), closeY(), 12, 12) || Theme.inside(mx, my, closeBtnX(), footerY(), 70, 16)) {
			click();
			onClose();
			return true;
		}
		for (int i = 0; i < 2; i++) {
			if (Theme.inside(mx, my, cardX(i), cardY() - 3, CARD_W, CARD_H + 3)) {
				openCategory(i);
				return true;
			}
		}
		for (int i = 0; i < recent.size(); i++) {
			if (Theme.inside(mx, my, tileX(i), tilesY(), TILE, TILE)) {
				// Set before teleporting so another click on this screen cannot send a second
				// request.
				done = true;
				click();
				LocateMenuClient.teleportTo(recent.get(i));
				return true;
			}
		}
		if (ClientState.hasBack() && Theme.inside(mx, my, backX(), footerY(), 90, 16)) {
			done = true;
			click();
			// The empty second field carries no target; this requests the jump back the tooltip
			// describes, then closes the menu.
			ClientPlayNetworking.send(new LocateRequestPayload("back", ""));
			minecraft.gui.setScreen(null);
			return true;
		}
		return false;
	}

	private void openCategory(int i) {
		click();
		minecraft.gui.setScreen(new PickScreen(this, CATEGORIES[i]));
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		int k = event.key();
		// Keys 1 and 2, on the main row or the numpad, do the same as clicking a card and do not
		// check done.
		if (k == Theme.key("KEY_1") || k == Theme.key("KEY_NUMPAD1")) {
			openCategory(0);
			return true;
		}
		if (k == Theme.key("KEY_2") || k == Theme.key("KEY_NUMPAD2")) {
			openCategory(1);
			return true;
		}
		return super.keyPressed(event);
	}

	private void click() {
		minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
	}

	@Override
	public boolean isPauseScreen() {
		// Keeps the game running behind the menu in singleplayer.
		return false;
	}
}
