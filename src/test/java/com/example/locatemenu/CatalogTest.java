/*
 * Builds a server from a hand-written world description and checks the entries and per-entry
 * dimension lists that Catalog.get derives from it.
 */
package com.example.locatemenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** Job 12: the catalogue of a world, built from each dimension's structure sets and biome source. */
class CatalogTest {
	@Test
	void job12_catalogueOrderAndDimensions(@TempDir Path dir) throws IOException {
		// A mod dimension listed first, a structure in two sets, unlisted vanilla ids, and a
		// vanilla biome that also generates in the mod's dimension.
		Path world = Files.writeString(dir.resolve("world.txt"), """
				seed 1
				dimension emberwild:ashlands
				set emberwild:spires 8 emberwild:spire minecraft:village_plains
				biomes emberwild:ash minecraft:basalt_deltas minecraft:river
				dimension minecraft:overworld
				set minecraft:one 8 minecraft:mansion minecraft:ziggurat
				set minecraft:two 8 minecraft:mansion minecraft:village_plains
				biomes minecraft:river minecraft:beach minecraft:plains
				dimension minecraft:the_nether
				biomes minecraft:basalt_deltas
				""");
		// The second argument receives the server's messages; this test drops them.
		MinecraftServer server = new MinecraftServer(world, message -> {});
		Catalog catalog = Catalog.get(server);

		// Vanilla ids come before mod ids in each category, and an entry shows a vanilla dimension
		// whenever one has it: village_plains, first met in the ashlands set, still shows the
		// Overworld. Mansion, found in two sets, appears once.
		assertEquals(List.of(
				new MenuEntry("structure", "minecraft:village_plains", "minecraft:overworld"),
				new MenuEntry("structure", "minecraft:mansion", "minecraft:overworld"),
				new MenuEntry("structure", "minecraft:ziggurat", "minecraft:overworld"),
				new MenuEntry("structure", "emberwild:spire", "emberwild:ashlands"),
				new MenuEntry("biome", "minecraft:plains", "minecraft:overworld"),
				new MenuEntry("biome", "minecraft:basalt_deltas", "minecraft:the_nether"),
				new MenuEntry("biome", "minecraft:beach", "minecraft:overworld"),
				new MenuEntry("biome", "minecraft:river", "minecraft:overworld"),
				new MenuEntry("biome", "emberwild:ash", "emberwild:ashlands")), catalog.entries());

		ResourceKey<Level> ashlands = Catalog.dimKey("emberwild:ashlands");
		// Vanilla dimensions come first, the order Locator falls back on when the player's own
		// dimension lacks the id.
		assertEquals(List.of(Level.OVERWORLD, ashlands), catalog.dimsFor("structure", "minecraft:village_plains"));
		assertEquals(List.of(Level.OVERWORLD), catalog.dimsFor("structure", "minecraft:mansion"));
		assertEquals(List.of(Level.NETHER, ashlands), catalog.dimsFor("biome", "minecraft:basalt_deltas"));
		// An id known only in the other category gives null, not an empty list.
		assertNull(catalog.dimsFor("biome", "minecraft:mansion"));
		// Built once per server.
		assertSame(catalog, Catalog.get(server));
	}
}
