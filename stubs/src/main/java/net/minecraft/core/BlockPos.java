// Stand-in of the game's BlockPos: the block at whole coordinates.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {}
