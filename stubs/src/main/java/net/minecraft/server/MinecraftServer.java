// Stand-in of the game's MinecraftServer: the levels read from a world file, the commands, and stopping.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	/** One holder per key, as a registry keeps them. */
	private final Map<ResourceKey<?>, Holder<?>> holders = new HashMap<>();
	private final Consumer<Component> console;
	private final Commands commands;

	/**
	 * Reads a world file, one line each (see stubs/world.txt): "seed N"; "dimension ID" starts a
	 * dimension; "set ID SPACING STRUCTURE..." adds one of its structure sets; "biomes ID..." adds
	 * its biomes. Other lines are skipped. console shows what the server says to its console.
	 */
	public MinecraftServer(Path worldFile, Consumer<Component> console) throws IOException {
		this.console = console;
		long seed = 0;
		String dimension = null;
		List<Holder<StructureSet>> sets = new ArrayList<>();
		List<Holder<Biome>> biomes = new ArrayList<>();
		for (String line : Files.readAllLines(worldFile)) {
			String[] w = line.trim().split("\\s+");
			switch (w[0]) {
				case "seed" -> seed = Long.parseLong(w[1]);
				case "dimension" -> {
					addLevel(dimension, seed, sets, biomes);
					dimension = w[1];
					sets = new ArrayList<>();
					biomes = new ArrayList<>();
				}
				case "set" -> {
					List<StructureSet.StructureSelectionEntry> entries = new ArrayList<>();
					for (int i = 3; i < w.length; i++) {
						entries.add(new StructureSet.StructureSelectionEntry(holder(Registries.STRUCTURE, w[i], Structure::new)));
					}
					int spacing = Integer.parseInt(w[2]);
					sets.add(holder(Registries.STRUCTURE_SET, w[1], () -> new StructureSet(entries, spacing)));
				}
				case "biomes" -> {
					for (int i = 1; i < w.length; i++) biomes.add(holder(Registries.BIOME, w[i], Biome::new));
				}
				default -> {
				}
			}
		}
		addLevel(dimension, seed, sets, biomes);
		// No SERVER_STARTING or SERVER_STARTED event fires here, as it does in the game with
		// Fabric API.
		commands = new Commands();
	}

	private void addLevel(String dimension, long seed, List<Holder<StructureSet>> sets, List<Holder<Biome>> biomes) {
		if (dimension == null) return;
		ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, Identifier.parse(dimension));
		levels.put(key, new ServerLevel(this, key, seed, sets, biomes));
	}

	@SuppressWarnings("unchecked")
	private <T> Holder<T> holder(ResourceKey<Registry<T>> registry, String id, Supplier<T> value) {
		ResourceKey<T> key = ResourceKey.create(registry, Identifier.parse(id));
		return (Holder<T>) holders.computeIfAbsent(key, k -> new Holder<>(key, value.get()));
	}

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels.values();
	}

	public Commands getCommands() {
		return commands;
	}

	/** The server console: every permission, and no player. */
	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(null, new PermissionSet(4), console);
	}

	public void stop() {
		// Only SERVER_STOPPED fires here; with Fabric API the game fires SERVER_STOPPING first and
		// saves the worlds between them.
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}
}
