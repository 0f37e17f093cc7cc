// Stand-in of the game's Biome: the stand-in's biomes differ by their key alone.
package net.minecraft.world.level.biome;

public class Biome {}
