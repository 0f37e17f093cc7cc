// Stand-in of the game's SoundManager: the stand-in has no sound device, so nothing is heard.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
	public void play(SimpleSoundInstance sound) {
	}
}
