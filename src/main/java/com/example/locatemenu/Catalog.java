/*
 * Walks every server level, collects the structures its generator state can place and the biomes
 * its biome source can produce, and turns them into sorted menu entries plus a map from each entry
 * to the dimensions that have it. One instance is cached statically and rebuilt only when get
 * receives a different server object. Levels are visited overworld, nether, end first, so each
 * dimension list starts with the earliest vanilla dimension that has the thing.
 */
package com.example.locatemenu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * Builds the lookup of everything findable in this world — structures and
 * biomes — together with the dimensions each one can generate in.
 *
 * The catalogue is built once per server instance and kept until a different
 * server is passed in.
 */
public final class Catalog {
	/**
	 * Compared by identity in get, so any new server instance forces a rebuild.
	 */
	private static MinecraftServer cachedFor;
	private static Catalog cached;

	/**
	 * Keyed "category|id", for example "structure|minecraft:igloo"; dimsFor returns null for any
	 * key not built here.
	 */
	private final Map<String, List<ResourceKey<Level>>> dims = new LinkedHashMap<>();
	private final List<MenuEntry> entries = new ArrayList<>();

	private Catalog() {}

	public static synchronized Catalog get(MinecraftServer server) {
		if (cachedFor != server || cached == null) {
			cached = build(server);
			cachedFor = server;
		}
		return cached;
	}

	public List<MenuEntry> entries() {
		return entries;
	}

	/** Dimensions in which the thing was found, vanilla dimensions first. */
	public List<ResourceKey<Level>> dimsFor(String category, String id) {
		return dims.get(category + "|" + id);
	}

	private static Catalog build(MinecraftServer server) {
		Catalog c = new Catalog();
		// The level order fixed here decides the order of each dimension list and so which
		// dimension an entry defaults to.
		List<ServerLevel> levels = orderedLevels(server);

		Map<Identifier, List<ResourceKey<Level>>> structures = new HashMap<>();
		Map<Identifier, List<ResourceKey<Level>>> biomes = new HashMap<>();

		for (ServerLevel level : levels) {
			// Collected per level as a set so a structure reachable through several structure sets
			// adds this dimension only once.
			Set<Identifier> s = new HashSet<>();
			for (Holder<StructureSet> set : level.getChunkSource().getGeneratorState().possibleStructureSets()) {
				for (StructureSet.StructureSelectionEntry e : set.value().structures()) {
					e.structure().unwrapKey().ifPresent(k -> s.add(k.identifier()));
				}
			}
			for (Identifier id : s) {
				structures.computeIfAbsent(id, k -> new ArrayList<>()).add(level.dimension());
			}

			Set<Identifier> b = new HashSet<>();
			for (Holder<Biome> h : level.getChunkSource().getGenerator().getBiomeSource().possibleBiomes()) {
				h.unwrapKey().ifPresent(k -> b.add(k.identifier()));
			}
			for (Identifier id : b) {
				biomes.computeIfAbsent(id, k -> new ArrayList<>()).add(level.dimension());
			}
		}

		add(c, "structure", structures, Labels.STRUCTURE_ORDER);
		add(c, "biome", biomes, Labels.BIOME_ORDER);
		return c;
	}

	private static void add(Catalog c, String category,
			Map<Identifier, List<ResourceKey<Level>>> found, List<String> order) {
		List<Identifier> ids = new ArrayList<>(found.keySet());
		// Sorts by rank, then namespace, then path: minecraft:village_plains ranks 0,
		// minecraft:igloo 14, an unlisted vanilla id 1000 and any other namespace 2000, so modded
		// ids group by namespace after all vanilla ones.
		ids.sort(Comparator.<Identifier>comparingInt(id -> rank(id, order))
				.thenComparing(Identifier::getNamespace)
				.thenComparing(Identifier::getPath));
		for (Identifier id : ids) {
			List<ResourceKey<Level>> d = found.get(id);
			c.dims.put(category + "|" + id, d);
			// The list is never empty because an id only enters found together with a dimension,
			// so d.get(0) is its first dimension in level order, such as the overworld for a
			// village.
			c.entries.add(new MenuEntry(category, id.toString(), d.get(0).identifier().toString()));
		}
	}

	private static int rank(Identifier id, List<String> order) {
		if (id.getNamespace().equals("minecraft")) {
			int i = order.indexOf(id.getPath());
			return i >= 0 ? i : 1000;
		}
		return 2000; // other namespaces sort last
	}

	/** Vanilla dimensions first, then anything else. */
	static List<ServerLevel> orderedLevels(MinecraftServer server) {
		List<ServerLevel> out = new ArrayList<>();
		for (ResourceKey<Level> k : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
			ServerLevel l = server.getLevel(k);
			if (l != null) out.add(l);
		}
		// Skips the three vanilla levels already added and appends the rest in the order
		// getAllLevels yields them.
		for (ServerLevel l : server.getAllLevels()) {
			if (!out.contains(l)) out.add(l);
		}
		return out;
	}

	static ResourceKey<Level> dimKey(String id) {
		return ResourceKey.create(Registries.DIMENSION, Identifier.parse(id));
	}
}
