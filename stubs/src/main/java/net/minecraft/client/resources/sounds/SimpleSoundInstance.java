// Stand-in of the game's SimpleSoundInstance: one sound to play.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public record SimpleSoundInstance(Identifier sound, float volume, float pitch) {
	/** A sound of the interface, at the volume the game gives those. */
	public static SimpleSoundInstance forUI(Identifier sound, float pitch) {
		return new SimpleSoundInstance(sound, 0.25F, pitch);
	}
}
