// Stand-in of the game's ServerChunkCache: reaches a dimension's generator and structure state.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

/**
 * Unlike the game's cache, this stub holds no chunks.
 */
public class ServerChunkCache {
	private final ChunkGenerator generator;
	private final ChunkGeneratorStructureState generatorState;

	public ServerChunkCache(ChunkGenerator generator, ChunkGeneratorStructureState generatorState) {
		this.generator = generator;
		this.generatorState = generatorState;
	}

	public ChunkGenerator getGenerator() {
		return generator;
	}

	public ChunkGeneratorStructureState getGeneratorState() {
		return generatorState;
	}
}
