// Stand-in of Fabric Loader's FabricLoader: where the game folder and its config folder are.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private Path gameDir = Path.of("run");

	private FabricLoader() {}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}

	/** Stand-in only: the start names the game folder before any mod is loaded. */
	public void setGameDir(Path gameDir) {
		this.gameDir = gameDir;
	}
}
