// Stand-in of the game's ChunkGeneratorStructureState: the structure sets of a dimension and the seed that places them.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class ChunkGeneratorStructureState {
	private final long seed;
	private final List<Holder<StructureSet>> structureSets;

	public ChunkGeneratorStructureState(long seed, List<Holder<StructureSet>> structureSets) {
		this.seed = seed;
		this.structureSets = structureSets;
	}

	public List<Holder<StructureSet>> possibleStructureSets() {
		return structureSets;
	}

	public long getLevelSeed() {
		return seed;
	}
}
