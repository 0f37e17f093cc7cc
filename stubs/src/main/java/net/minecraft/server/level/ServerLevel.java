// Stand-in of the game's ServerLevel: a dimension whose biomes and ground are computed from the seed.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class ServerLevel extends Level {
	/** Edge, in blocks, of the square cells that each hold one biome. */
	private static final int BIOME_CELL = 128;

	private final MinecraftServer server;
	private final ResourceKey<Level> dimension;
	private final long seed;
	private final List<Holder<Biome>> biomes;
	private final ServerChunkCache chunkSource;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed,
			List<Holder<StructureSet>> structureSets, List<Holder<Biome>> biomes) {
		this.server = server;
		this.dimension = dimension;
		this.seed = seed;
		this.biomes = biomes;
		this.chunkSource = new ServerChunkCache(new ChunkGenerator(new BiomeSource(biomes)),
				new ChunkGeneratorStructureState(seed, structureSets));
	}

	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public ServerChunkCache getChunkSource() {
		return chunkSource;
	}

	/** A hash of the seed picks each cell's biome; the biome is the same at every height. */
	public Holder<Biome> getBiome(BlockPos pos) {
		long h = hash(seed, dimension.identifier().toString(),
				Math.floorDiv(pos.getX(), BIOME_CELL), Math.floorDiv(pos.getZ(), BIOME_CELL));
		return biomes.get(Math.floorMod(h, biomes.size()));
	}

	/**
	 * Samples squares of growing size around pos, horizontalStep apart, up to radius; the nearest
	 * match on the first square that has one wins. Since biomes don't change with height here,
	 * verticalStep changes nothing. Null when none is in range.
	 */
	public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(Predicate<Holder<Biome>> filter, BlockPos pos, int radius,
			int horizontalStep, int verticalStep) {
		for (int r = 0; r <= radius; r += horizontalStep) {
			Pair<BlockPos, Holder<Biome>> best = null;
			long bestDist = Long.MAX_VALUE;
			for (int dx = -r; dx <= r; dx += horizontalStep) {
				for (int dz = -r; dz <= r; dz += horizontalStep) {
					if (Math.abs(dx) != r && Math.abs(dz) != r) continue;
					BlockPos at = new BlockPos(pos.getX() + dx, pos.getY(), pos.getZ() + dz);
					Holder<Biome> biome = getBiome(at);
					long dist = (long) dx * dx + (long) dz * dz;
					if (dist < bestDist && filter.test(biome)) {
						bestDist = dist;
						best = Pair.of(at, biome);
					}
				}
			}
			if (best != null) return best;
		}
		return null;
	}

	/** Ground from 62 to 77, picked per column by a hash of the seed. */
	@Override
	public int getHeight(Heightmap.Types type, int x, int z) {
		// The heightmap type is ignored here; in the game each type can give a different height.
		return 62 + Math.floorMod(hash(seed, "height", x, z), 16);
	}

	/** Stand-in only: a well-mixed hash of the seed, a name and two coordinates. */
	public static long hash(long seed, String salt, int a, int b) {
		long h = mix(seed ^ salt.hashCode() * 0x9E3779B97F4A7C15L);
		h = mix(h + a * 0xC2B2AE3D27D4EB4FL);
		return mix(h + b * 0x165667B19E3779F9L);
	}

	private static long mix(long z) {
		z = (z ^ z >>> 30) * 0xBF58476D1CE4E5B9L;
		z = (z ^ z >>> 27) * 0x94D049BB133111EBL;
		return z ^ z >>> 31;
	}
}
