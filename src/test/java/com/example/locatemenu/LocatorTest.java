/*
 * Runs Locator against a small world. test:lost_city sits in a set with spacing 100000, so it is
 * never within range, and basalt_deltas generates in both the Nether and ashlands. One game is
 * shared by all tests, and so are Locator's static grants and back spots; a fresh player and a
 * fresh list of messages are made for each test.
 */
package com.example.locatemenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** The server's rules, in the stand-in game on a small world with a structure that is never near. */
class LocatorTest {
	@TempDir
	static Path dir;
	static Main game;
	/**
	 * Text of every message sent to tester, in order.
	 */
	private final List<String> said = new ArrayList<>();
	private ServerPlayer tester;

	@BeforeAll
	static void start() throws IOException {
		Path world = Files.writeString(dir.resolve("world.txt"), """
				seed 7
				dimension minecraft:overworld
				set test:rare 100000 test:lost_city
				set minecraft:villages 4 minecraft:village_plains
				biomes minecraft:plains minecraft:desert
				dimension minecraft:the_nether
				biomes minecraft:basalt_deltas
				dimension emberwild:ashlands
				biomes minecraft:basalt_deltas emberwild:ash
				""");
		game = new Main(world, dir);
	}

	/** A second player, at the overworld's spawn, whose chat the test reads. */
	@BeforeEach
	void newPlayer() {
		// The last argument collects each message the player is sent.
		tester = new ServerPlayer("Tester", game.server.getLevel(Level.OVERWORLD), 0.5, 64, 0.5, 4, m -> said.add(m.getString()));
	}

	/** What the menu's pick does, once /locate has granted it. */
	private void pick(String category, String id) {
		// Grants what the command would grant, so exactly one request is honoured.
		Locator.authorize(tester);
		Locator.handle(tester, new LocateRequestPayload(category, id));
	}

	private static List<Object> where(ServerPlayer player) {
		return List.of(player.level().dimension(), player.getX(), player.getY(), player.getZ());
	}

	@Test
	void job10_aRequestWithoutAShownMenuDoesNothing() throws IOException {
		LocateRequestPayload village = new LocateRequestPayload("structure", "minecraft:village_plains");
		List<Object> start = where(game.player);
		// No menu was shown, so no grant exists and the request is dropped.
		ClientPlayNetworking.send(village);
		assertEquals(start, where(game.player));
		game.run("/locate");
		// /locate granted one request, so this one teleports.
		ClientPlayNetworking.send(village);
		assertNotEquals(start, where(game.player));
		// Returns the player to start, ready for the next check.
		game.run("/locate back");
		// The shown menu's one request is used up.
		ClientPlayNetworking.send(village);
		assertEquals(start, where(game.player));
	}

	@Test
	void unknownIdsAndThingsOutOfRangeLeaveThePlayerWhereTheyAre() {
		List<Object> start = where(tester);
		// test:nowhere is not in the catalogue (first message); lost_city is, but lies beyond the
		// 100-chunk radius (second).
		pick("structure", "test:nowhere");
		pick("structure", "test:lost_city");
		assertEquals(List.of("Nothing called test:nowhere can be found in this world", "No Lost City is nearby"), said);
		assertEquals(start, where(tester));
		// Neither failed pick saved a back spot.
		assertFalse(Locator.menuFor(tester).hasBack());
	}

	@Test
	void theSearchStaysInThePlayersDimensionWhenItGeneratesThere() {
		// The Overworld lacks basalt_deltas, so the first listed dimension, the Nether, is
		// searched.
		pick("biome", "minecraft:basalt_deltas");
		assertEquals(Level.NETHER, tester.level().dimension());
		pick("biome", "emberwild:ash");
		// Ash generates only in ashlands; from there basalt_deltas is searched in ashlands,
		// because the player's own dimension has it.
		pick("biome", "minecraft:basalt_deltas");
		assertEquals(Catalog.dimKey("emberwild:ashlands"), tester.level().dimension());
		assertTrue(said.getLast().startsWith("Teleported to Basalt Deltas at "));
	}

	@Test
	void stoppingTheServerForgetsGrantsAndBackSpots() {
		pick("structure", "minecraft:village_plains");
		assertTrue(Locator.menuFor(tester).hasBack());
		List<Object> there = where(tester);
		Locator.authorize(tester);
		// Stopping runs Locator's stop listener, which empties both maps, so the grant given just
		// above is gone.
		game.server.stop();
		Locator.handle(tester, new LocateRequestPayload("back", ""));
		// The back request had no grant left, so the player did not move.
		assertEquals(there, where(tester));
		assertFalse(Locator.menuFor(tester).hasBack());
	}
}
