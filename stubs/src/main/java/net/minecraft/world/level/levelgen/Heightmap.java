// Stand-in of the game's Heightmap: which top of a column is asked for.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
	private Heightmap() {}

	public enum Types { MOTION_BLOCKING }
}
