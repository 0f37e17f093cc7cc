// Stand-in of the game's BiomeSource: the biomes a dimension generates.
package net.minecraft.world.level.biome;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;

public class BiomeSource {
	private final List<Holder<Biome>> biomes;

	public BiomeSource(List<Holder<Biome>> biomes) {
		this.biomes = biomes;
	}

	public Set<Holder<Biome>> possibleBiomes() {
		// A new set on each call, where the game keeps one cached set.
		return new LinkedHashSet<>(biomes);
	}
}
