/*
 * Turns a MenuEntry into the text and art the screens draw, and supplies small maths for
 * animation. Names and subtitles pass through Labels, and pictures through Pictures, with an item
 * icon as the fallback when that throws. fit trims a label to a pixel width with the screen's
 * Font. The easing functions clamp t to 0..1 first, so callers may pass raw elapsed fractions.
 */
package com.example.locatemenu;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Names, pictures, colours and easing curves shared by the screens. */
public final class Visuals {
	/** Both bold and without a colour of their own: the callers pass the colour. */
	public static final Style HEADER = Style.EMPTY.withBold(true);
	/**
	 * Same style value as HEADER; the card grid's name width is measured with this one.
	 */
	public static final Style BOLD = Style.EMPTY.withBold(true);

	private Visuals() {}

	public static Component in(Style style, String text) {
		return Component.literal(text).withStyle(style);
	}

	public static Component name(MenuEntry e) {
		return Labels.name(e.category(), e.id());
	}

	/** Null when the picture can't be made; the callers then draw {@link #icon}. */
	public static Identifier picture(MenuEntry e) {
		// Any RuntimeException from Pictures turns into null, so a broken picture never stops the
		// draw.
		try {
			return Pictures.of(e.category(), e.id(), e.dim());
		} catch (RuntimeException ex) {
			return null;
		}
	}

	public static ItemStack icon(MenuEntry e) {
		// Every category other than "structure" gets the grass block.
		return new ItemStack(e.category().equals("structure") ? Items.FILLED_MAP : Items.GRASS_BLOCK);
	}

	/** The picture of a Home tile; Painter paints category art for the "category" category. */
	public static Identifier categoryPicture(String category) {
		return Pictures.of("category", category, null);
	}

	/** "minecraft" gives "Minecraft". */
	public static String modName(String namespace) {
		return Labels.prettify(namespace);
	}

	/** "minecraft:the_nether" gives "The Nether". */
	public static String dimName(String dimensionId) {
		Identifier id = Identifier.parse(dimensionId);
		return Labels.plainName(id.getNamespace(), id.getPath());
	}

	/** Opaque ARGB: green for the Overworld, red for the Nether, pale yellow for the End. */
	public static int dimColor(String dimensionId) {
		return switch (dimensionId) {
			case "minecraft:overworld" -> 0xFF7EE081;
			case "minecraft:the_nether" -> 0xFFFF6B5E;
			case "minecraft:the_end" -> 0xFFF2EFB3;
			// Other dimensions take the theme's subtext colour.
			default -> Theme.SUBTEXT;
		};
	}

	/** The dimension's name for a vanilla entry, the source mod's name otherwise. */
	public static String subtitle(MenuEntry e) {
		// minecraft:mansion in the Overworld gives "Overworld"; emberwild:spire gives "Emberwild".
		return e.namespace().equals("minecraft") ? dimName(e.dim()) : modName(e.namespace());
	}

	/** The text in the style, cut and ended with ".." when it is wider than width. */
	public static Component fit(Font font, String text, int width, Style style) {
		Component whole = in(style, text);
		if (font.width(whole) <= width) return whole;
		String s = text;
		while (!s.isEmpty() && font.width(in(style, s + "..")) > width) s = s.substring(0, s.length() - 1);
		return in(style, s + "..");
	}

	public static float clamp01(float t) {
		return Math.max(0F, Math.min(1F, t));
	}

	public static float easeOutCubic(float t) {
		float u = 1F - clamp01(t);
		// t = 0.5 gives u = 0.5 and 1 - 0.125 = 0.875; t = 1 gives exactly 1.
		return 1F - u * u * u;
	}

	/** Overshoots by about a tenth before it settles at 1. */
	public static float easeOutBack(float t) {
		float c1 = 1.70158F;
		float u = clamp01(t) - 1F;
		// t = 0 gives u = -1 and 1 - 2.70158 + 1.70158 = 0; t = 1 gives u = 0 and exactly 1.
		return 1F + (c1 + 1F) * u * u * u + c1 * u * u;
	}

	/** Eases value toward target at speed per second; the same time span covers the same ground at any frame rate. */
	public static float approach(float value, float target, float dt, float speed) {
		// Exponential decay: speed 10 and dt 0.1 leave e^-1, about 37%, of the gap, as do two
		// frames of 0.05. The target is never reached exactly.
		return target + (value - target) * (float) Math.exp(-speed * dt);
	}
}
