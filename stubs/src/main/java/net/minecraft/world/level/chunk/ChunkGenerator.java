// Stand-in of the game's ChunkGenerator: its biome source and its search for the nearest structure.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class ChunkGenerator {
	private final BiomeSource biomeSource;

	public ChunkGenerator(BiomeSource biomeSource) {
		this.biomeSource = biomeSource;
	}

	public BiomeSource getBiomeSource() {
		return biomeSource;
	}

	/**
	 * Every structure set has one candidate chunk in each square region of `spacing` chunks, put
	 * there by a hash of the seed, which also picks the set's structure for it. Of the candidates
	 * within radius chunks that are one of the wanted structures, the nearest wins; its position is
	 * the candidate chunk's corner at y 0. Null when there is none.
	 */
	public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures,
			BlockPos pos, int radius, boolean skipKnownStructures) {
		// skipKnownStructures is never read here, whereas in the game true passes over structures
		// already located, as explorer maps do.
		ChunkGeneratorStructureState state = level.getChunkSource().getGeneratorState();
		int cx = pos.getX() >> 4;
		int cz = pos.getZ() >> 4;
		Pair<BlockPos, Holder<Structure>> best = null;
		long bestDist = Long.MAX_VALUE;
		for (Holder<StructureSet> set : state.possibleStructureSets()) {
			int s = set.value().spacing();
			List<StructureSet.StructureSelectionEntry> entries = set.value().structures();
			String salt = set.key().identifier().toString();
			for (int rx = Math.floorDiv(cx - radius, s); rx <= Math.floorDiv(cx + radius, s); rx++) {
				for (int rz = Math.floorDiv(cz - radius, s); rz <= Math.floorDiv(cz + radius, s); rz++) {
					long h = ServerLevel.hash(state.getLevelSeed(), salt, rx, rz);
					int x = rx * s + Math.floorMod(h, s);
					int z = rz * s + Math.floorMod(h >>> 21, s);
					Holder<Structure> picked = entries.get(Math.floorMod(h >>> 42, entries.size())).structure();
					if (Math.abs(x - cx) > radius || Math.abs(z - cz) > radius || !structures.contains(picked)) continue;
					BlockPos at = new BlockPos(x * 16, 0, z * 16);
					long dx = at.getX() - pos.getX();
					long dz = at.getZ() - pos.getZ();
					if (dx * dx + dz * dz < bestDist) {
						bestDist = dx * dx + dz * dz;
						best = Pair.of(at, picked);
					}
				}
			}
		}
		return best;
	}
}
