// Stand-in of the game's Style: bold and colour, each unset until given.
package net.minecraft.network.chat;

public record Style(Boolean bold, Integer color) {
	public static final Style EMPTY = new Style(null, null);

	public Style withBold(Boolean bold) {
		return new Style(bold, color);
	}

	/** An RGB colour. */
	public Style withColor(int rgb) {
		return new Style(bold, rgb);
	}

	public boolean isBold() {
		return Boolean.TRUE.equals(bold);
	}

	/** This style, with what it leaves unset taken from parent. */
	public Style applyTo(Style parent) {
		return new Style(bold != null ? bold : parent.bold, color != null ? color : parent.color);
	}
}
