// Stand-in of the game's SoundEvents: the sounds the menu plays, by id.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
	/**
	 * An id here; the game's is a sound event holder.
	 */
	public static final Identifier UI_BUTTON_CLICK = Identifier.withDefaultNamespace("ui.button.click");

	private SoundEvents() {}
}
