// Stand-in of the game's KeyMapping: a named key that counts its presses until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class KeyMapping {
	private static final List<KeyMapping> ALL = new ArrayList<>();
	private final InputConstants.Type type;
	private final int key;
	private int clickCount;

	/**
	 * The name and category are dropped here; the game keeps them to label and group the key in
	 * its controls.
	 */
	public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
		this.type = type;
		this.key = key;
		ALL.add(this);
	}

	/** Takes one counted press, if there is one. */
	public boolean consumeClick() {
		if (clickCount == 0) return false;
		clickCount--;
		return true;
	}

	/** A keyboard key pressed in game, with no screen open, counts for each mapping bound to it. */
	public static void click(int key) {
		for (KeyMapping mapping : ALL) {
			if (mapping.type == InputConstants.Type.KEYSYM && mapping.key == key) mapping.clickCount++;
		}
	}

	public record Category(Identifier id) {
		public static Category register(Identifier id) {
			return new Category(id);
		}
	}
}
