// Stand-in of the game's ResourceManager: resources are the files under assets/ on the classpath.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class ResourceManager {
	/** assets/<namespace>/<path>, or empty when no jar or folder on the classpath has it. */
	public Optional<URL> getResource(Identifier id) {
		// Resource packs never change what this gives, unlike the game.
		return Optional.ofNullable(ResourceManager.class.getClassLoader()
				.getResource("assets/" + id.getNamespace() + "/" + id.getPath()));
	}
}
