// Stand-in of Fabric API's KeyMappingHelper: a key mapping joins the game's controls.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
	private KeyMappingHelper() {}

	/** The mapping already listens from its creation on, so it is handed back as it is. */
	public static KeyMapping registerKeyMapping(KeyMapping mapping) {
		// Unlike Fabric's helper, it does not add the mapping to the game options' key list.
		return mapping;
	}
}
