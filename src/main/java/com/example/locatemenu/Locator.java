/*
 * Decides on the server whether a menu pick is honoured, finds the nearest matching structure or
 * biome, puts the player on the surface there, and can send them back. The grant set links the
 * command to the request: authorize adds the player's UUID, and handle removes it before doing
 * anything else, so each shown menu allows exactly one request, a back request included. The back
 * map keeps each player's spot before the last jump; handle writes it only after a search
 * succeeds, and goBack removes it. Both collections are static, shared by every player, and
 * emptied when the server stops.
 */
package com.example.locatemenu;

import com.mojang.datafixers.util.Pair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * The server side of the menu: who may pick from it, finding the nearest structure or biome,
 * the jump there, and the way back.
 *
 * A player may make one request for each menu that /locate showed them, so a client can't
 * teleport without the command's permission check.
 */
public final class Locator {
	/**
	 * Radius in chunks handed to findNearestMapStructure; a structure placed farther away gives
	 * null and the "is nearby" message.
	 */
	private static final int STRUCTURE_RADIUS_CHUNKS = 100;
	/**
	 * Biome search samples every 32 blocks across and every 64 blocks up, out to 6400 blocks.
	 */
	private static final int BIOME_RADIUS = 6400;
	private static final int BIOME_STEP_ACROSS = 32;
	private static final int BIOME_STEP_UP = 64;

	/**
	 * A set holds each UUID at most once, so two authorize calls before one request still allow
	 * only one request.
	 */
	private static final Set<UUID> GRANTS = new HashSet<>();
	/**
	 * One spot per player: a later jump overwrites it, so going back undoes only the last jump.
	 */
	private static final Map<UUID, Spot> BACK = new HashMap<>();

	/** Where a player stood before a jump. */
	private record Spot(ResourceKey<Level> dim, double x, double y, double z, float yRot, float xRot) {}

	private Locator() {}

	/**
	 * Must be called once at mod start; without the listener, grants and spots would carry into
	 * the next server started in the same JVM.
	 */
	public static void init() {
		// Nothing carries into the next world.
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
			GRANTS.clear();
			BACK.clear();
		});
	}

	/** The command has checked the permission; the player may now make one request. */
	public static void authorize(ServerPlayer player) {
		GRANTS.add(player.getUUID());
	}

	public static OpenMenuPayload menuFor(ServerPlayer player) {
		// The hasBack flag comes from the back map, so the client learns whether Go Back has
		// anywhere to go.
		return new OpenMenuPayload(Catalog.get(player.level().getServer()).entries(), BACK.containsKey(player.getUUID()));
	}

	public static void handle(ServerPlayer player, LocateRequestPayload request) {
		// A request without a grant is dropped; one with a grant uses it up.
		if (!GRANTS.remove(player.getUUID())) return;
		// The grant is already spent here, so going back through the menu also needs a fresh
		// /locate.
		if (request.category().equals("back")) {
			goBack(player);
			return;
		}
		MinecraftServer server = player.level().getServer();
		// Null when the catalogue lists no such id in this category, so only listed ids reach
		// Identifier.parse below.
		List<ResourceKey<Level>> dims = Catalog.get(server).dimsFor(request.category(), request.id());
		if (dims == null) {
			player.sendSystemMessage(Component.literal("Nothing called " + request.id() + " can be found in this world"));
			return;
		}
		// The player's own dimension when it generates there, else the first one (vanilla first).
		ResourceKey<Level> here = player.level().dimension();
		// Example: basalt_deltas listed for the_nether and ashlands sends an Overworld player to
		// the_nether, while a player already in ashlands stays there.
		ServerLevel level = server.getLevel(dims.contains(here) ? here : dims.get(0));
		Identifier id = Identifier.parse(request.id());
		// Any category other than "structure" goes to the biome search. The player's own
		// coordinates are the search centre even when level is another dimension.
		BlockPos found = request.category().equals("structure")
				? findStructure(level, id, player.blockPosition())
				: findBiome(level, id, player.blockPosition());
		Component name = Labels.name(request.category(), request.id());
		if (found == null) {
			player.sendSystemMessage(Component.literal("No ").append(name).append(" is nearby"));
			return;
		}

		// Saved only after a successful search, so a failed pick keeps the earlier back spot; the
		// dimension stored is the one the player leaves, not level.
		BACK.put(player.getUUID(), new Spot(here, player.getX(), player.getY(), player.getZ(),
				player.getYRot(), player.getXRot()));
		// Only found's x and z are used: the column's top motion-blocking block gives the y, and
		// the 0.5 offsets centre the player in the block.
		int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, found.getX(), found.getZ());
		// An empty set makes all coordinates absolute; the player's facing is kept as it was.
		player.teleportTo(level, found.getX() + 0.5, y, found.getZ() + 0.5, Set.of(),
				player.getYRot(), player.getXRot(), true);
		player.sendSystemMessage(Component.literal("Teleported to ").append(name)
				.append(" at " + found.getX() + ", " + y + ", " + found.getZ()));
	}

	/** Null when the structure isn't within range of pos. */
	private static BlockPos findStructure(ServerLevel level, Identifier id, BlockPos pos) {
		// The holder is looked up the way Catalog lists structures: from the level's structure sets.
		for (Holder<StructureSet> set : level.getChunkSource().getGeneratorState().possibleStructureSets()) {
			for (StructureSet.StructureSelectionEntry e : set.value().structures()) {
				if (e.structure().unwrapKey().filter(k -> k.identifier().equals(id)).isPresent()) {
					Pair<BlockPos, Holder<Structure>> found = level.getChunkSource().getGenerator()
							.findNearestMapStructure(level, HolderSet.direct(e.structure()), pos, STRUCTURE_RADIUS_CHUNKS, false);
					return found == null ? null : found.getFirst();
				}
			}
		}
		// No structure set of this level names the id.
		return null;
	}

	/** Null when the biome isn't within range of pos. */
	private static BlockPos findBiome(ServerLevel level, Identifier id, BlockPos pos) {
		// The predicate compares registry keys, so a biome holder without a key never matches.
		Pair<BlockPos, Holder<Biome>> found = level.findClosestBiome3d(h -> h.unwrapKey().filter(k -> k.identifier().equals(id)).isPresent(),
				pos, BIOME_RADIUS, BIOME_STEP_ACROSS, BIOME_STEP_UP);
		return found == null ? null : found.getFirst();
	}

	/** Back to where the player stood before the last jump; the spot is used up. */
	public static void goBack(ServerPlayer player) {
		// Removing rather than reading makes the spot single-use: a second back finds nothing.
		Spot spot = BACK.remove(player.getUUID());
		if (spot == null) {
			player.sendSystemMessage(Component.literal("There is nowhere to go back to"));
			return;
		}
		// Restores dimension, position and both rotations as they were before the jump.
		player.teleportTo(player.level().getServer().getLevel(spot.dim()), spot.x(), spot.y(), spot.z(), Set.of(),
				spot.yRot(), spot.xRot(), true);
	}
}
