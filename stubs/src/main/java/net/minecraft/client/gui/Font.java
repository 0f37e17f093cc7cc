// Stand-in of the game's Font: a fixed 6 px a character (7 bold) and a 9 px line.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;

import net.minecraft.network.chat.Component;

public class Font {
	public final int lineHeight = 9;
	private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);

	/**
	 * Every character counts 6 px here, where the game's font measures each glyph on its own.
	 */
	public int width(String text) {
		return text.length() * 6;
	}

	public int width(Component text) {
		int[] width = {0};
		text.visit((style, s) -> width[0] += s.length() * (style.isBold() ? 7 : 6));
		return width[0];
	}

	/** The longest start of the text that fits the width. */
	public String plainSubstrByWidth(String text, int width) {
		return text.substring(0, Math.clamp(width / 6, 0, text.length()));
	}

	/**
	 * Stand-in only: a character a cell, with AWT's monospaced font; bold draws each twice, 1 px
	 * apart. A part with a colour of its own keeps the alpha of color. The shadow is the colour at
	 * a quarter brightness, 1 px down and right.
	 */
	void draw(Graphics2D g, Component text, int x, int y, int color, boolean shadow) {
		g.setFont(GLYPHS);
		int[] cx = {x};
		text.visit((style, s) -> {
			int argb = style.color() == null ? color : color & 0xFF000000 | style.color();
			int step = style.isBold() ? 7 : 6;
			for (int i = 0; i < s.length(); i++) {
				String c = s.substring(i, i + 1);
				if (shadow) glyph(g, c, cx[0] + 1, y + 1, argb & 0xFF000000 | (argb & 0xFCFCFC) >> 2, style.isBold());
				glyph(g, c, cx[0], y, argb, style.isBold());
				cx[0] += step;
			}
		});
	}

	private static void glyph(Graphics2D g, String c, int x, int y, int argb, boolean bold) {
		g.setColor(new Color(argb, true));
		g.drawString(c, x, y + 7);
		if (bold) g.drawString(c, x + 1, y + 7);
	}
}
