/*
 * Plays whole scenarios through the test game's client and server: run takes chat commands, key
 * presses, clicks, typing, scrolling and screenshots, and returns the lines they produced. The
 * tests then check those lines, the texts drawn in the last frame, the open screen and the
 * player's position. One Main and one game directory serve every test, so recent picks and back
 * spots carry from test to test. JUnit fixes no order, so a test that depends on that state reads
 * it instead of assuming it.
 */
package com.example.locatemenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * The jobs of ../shared/JOBS.md, played in the stand-in game on its default world, as a player
 * plays them. Screen positions are in GUI pixels of the 480 x 270 window: on Home without recent
 * picks the Structures tile is at 109..233 x 62..205; on a card grid the first card is at
 * 49..137 x 69..169 and the "From:" button at 309..431 x 41..57.
 */
class JobsTest {
	@TempDir
	static Path gameDir;
	static Main game;

	@BeforeAll
	static void start() throws IOException {
		// A relative path, resolved against the working directory, so the tests expect to run from
		// the project root.
		game = new Main(Path.of("stubs/world.txt"), gameDir);
	}

	@BeforeEach
	void inGameWithNoScreen() throws IOException {
		// Closing any screen and opping again undo what an earlier test, such as job2's deop, left
		// behind.
		game.client.gui.setScreen(null);
		game.run("op");
	}

	private static List<String> run(String line) throws IOException {
		return game.run(line);
	}

	private static List<String> texts() {
		return game.client.gui.frameTexts();
	}

	/** A card's name as the grid draws it. */
	private static String card(String name) {
		// Cut at 80 pixels in bold with the game's font, so the expected text follows any change
		// to that width.
		return Visuals.fit(game.client.font, name, 80, Visuals.BOLD).getString();
	}

	private static String screen() {
		return game.client.gui.screen() == null ? "none" : game.client.gui.screen().getTitle().getString();
	}

	@Test
	void job1_locateOpensHomeWithTheServersCatalogue() throws IOException {
		// The last line of a run names the screen that is open afterwards.
		assertEquals("screen: HomeScreen \"Locate Menu\"", run("/locate").getLast());
		assertTrue(texts().containsAll(List.of("Locate Menu", "Structures", "Biomes", "1", "2", "\u00ab Go Back", "Close")));
		List<MenuEntry> sent = Catalog.get(game.server).entries();
		// The client's list for each category must equal the server catalogue filtered to that
		// category, in the same order.
		assertEquals(sent.stream().filter(e -> e.category().equals("biome")).toList(), ClientState.entries("biome"));
		assertEquals(sent.stream().filter(e -> e.category().equals("structure")).toList(), ClientState.entries("structure"));
		// The built-in node is gone, with its subcommands.
		assertTrue(run("/locate structure").contains("[chat] Unknown or incomplete command, see below for error"));
	}

	@Test
	void job2_locateIsRefusedToNonOpsAndToTheConsole() throws IOException {
		run("deop");
		// A non-op gets the same error as for a missing command, and no screen opens.
		assertEquals(List.of("[chat] Unknown or incomplete command, see below for error", "screen: none"), run("/locate"));
		assertTrue(run("console /locate").contains("[server] A player is required to run this command here"));
	}

	@Test
	void job3_zKeyOpensHomeOnlyInGame() throws IOException {
		assertEquals("screen: HomeScreen \"Locate Menu\"", run("key Z").getLast());
		run("key 1");
		// On another menu screen, Z leaves that screen open.
		assertEquals("screen: PickScreen \"Structures\"", run("key Z").getLast());
		// A press the key mapping counted before the screen opened is dropped as well.
		KeyMapping.click(InputConstants.KEY_Z);
		assertEquals("screen: PickScreen \"Structures\"", run("where").getLast());
	}

	@Test
	void job4_browseACategory(@TempDir Path shots) throws IOException {
		run("/locate");
		// 170,130 lies inside the Structures tile, 109..233 x 62..205.
		run("click 170 130");
		assertEquals("Structures", screen());
		// Catalogue order, long names cut, vanilla subtitles are dimensions.
		assertEquals("Plains Vi..", card("Plains Village"));
		// Each card draws its name and then its subtitle, so the slice from the first name to two
		// past the second name holds four texts.
		assertEquals(List.of(card("Plains Village"), "Overworld", card("Desert Village"), "Overworld"),
				texts().subList(texts().indexOf(card("Plains Village")), texts().indexOf(card("Desert Village")) + 2));
		run("shot " + shots.resolve("tip.png") + " 90 110");
		// The tooltip's four lines are the last texts drawn in the frame.
		assertEquals(List.of("Plains Village", "Minecraft", "Overworld", "Click to teleport"), texts().subList(texts().size() - 4, texts().size()));
		// Scrolling down by 20 moves the first row out of view and brings mod cards, with their
		// Emberwild subtitle, into view.
		run("scroll 200 150 -20");
		assertFalse(texts().contains(card("Plains Village")));
		assertTrue(texts().contains("Emberwild"));
		run("click 60 22");
		assertEquals("Locate Menu", screen());
		// On Home, NUMPAD2 opens Biomes.
		run("key NUMPAD2");
		assertEquals("Biomes", screen());
		run("click 425 21");
		assertEquals("none", screen());
	}

	@Test
	void job5_searchAndSourceFilter() throws IOException {
		run("/locate");
		run("key 1");
		run("type village");
		assertTrue(texts().containsAll(List.of(card("Plains Village"), card("Taiga Village"))));
		assertFalse(texts().contains(card("Woodland Mansion")));
		// Matched by id, by mod name, by dimension name, in any case.
		String typed = "village";
		// Each query with the card it must show: PYRAMID matches an id in upper case, emberwild a
		// mod name, "the end" a dimension name, and zzz nothing.
		for (String[] q : new String[][]{{"PYRAMID", "Desert Temple"}, {"emberwild", "Ember Spire"}, {"the end", "End City"}, {"zzz", "Nothing found"}}) {
			// One backspace per typed character empties the box; typed keeps the previous query
			// for its length.
			for (int i = 0; i < typed.length(); i++) run("key BACKSPACE");
			run("type " + (typed = q[0]));
			assertTrue(texts().contains(q[1].equals("Nothing found") ? q[1] : card(q[1])), q[0]);
			assertFalse(texts().contains(card("Plains Village")), q[0]);
		}
		for (int i = 0; i < typed.length(); i++) run("key BACKSPACE");
		// 370,48 is on the From: button; each click steps All, Minecraft, Emberwild and back to
		// All.
		run("click 370 48");
		assertTrue(texts().containsAll(List.of("From: Minecraft", card("Plains Village"))));
		assertFalse(texts().contains(card("Ember Spire")));
		run("click 370 48");
		assertTrue(texts().containsAll(List.of("From: Emberwild", card("Ember Spire"))));
		assertFalse(texts().contains(card("Plains Village")));
		run("click 370 48");
		assertTrue(texts().containsAll(List.of("From: All", card("Plains Village"))));
	}

	@Test
	void job6_clickingAStructureTeleportsToTheNearestOne() throws IOException {
		run("/locate");
		run("key 1");
		// 90,110 is inside the first card, Plains Village in catalogue order.
		List<String> out = run("click 90 110");
		assertEquals("screen: none", out.getLast());
		assertTrue(out.contains("[overlay] Searching for Plains Village..."));
		ServerLevel level = game.player.level();
		BlockPos at = game.player.blockPosition();
		assertTrue(out.contains("[chat] Teleported to Plains Village at " + at.getX() + ", " + at.getY() + ", " + at.getZ()));
		assertEquals(Level.OVERWORLD, level.dimension());
		// The player stands on the top motion-blocking block of the column.
		assertEquals(level.getHeight(Heightmap.Types.MOTION_BLOCKING, at.getX(), at.getZ()), at.getY());
		// The stand-in's own search puts a plains village in this very chunk corner.
		for (Holder<StructureSet> set : level.getChunkSource().getGeneratorState().possibleStructureSets()) {
			for (StructureSet.StructureSelectionEntry e : set.value().structures()) {
				if (!e.structure().unwrapKey().orElseThrow().identifier().toString().equals("minecraft:village_plains")) continue;
				BlockPos found = level.getChunkSource().getGenerator()
						.findNearestMapStructure(level, HolderSet.direct(e.structure()), at, 0, false).getFirst();
				assertEquals(List.of(at.getX(), at.getZ()), List.of(found.getX(), found.getZ()));
			}
		}
	}

	@Test
	void job7_clickingABiomeTeleportsIntoIt() throws IOException {
		run("/locate");
		run("key 2");
		// Only Desert is left as the first card, so the same click picks it.
		run("type desert");
		List<String> out = run("click 90 110");
		assertTrue(out.contains("[overlay] Searching for Desert..."));
		assertTrue(out.stream().anyMatch(l -> l.startsWith("[chat] Teleported to Desert at ")));
		// The biome under the player's feet must be the one picked.
		assertEquals("minecraft:desert", game.player.level().getBiome(game.player.blockPosition()).key().identifier().toString());
	}

	@Test
	void job8_recentPicksAreKeptAndOfferedOnHome() throws IOException {
		run("/locate");
		run("key 2");
		run("type forest");
		run("click 90 110");
		run("/locate");
		run("key 1");
		run("type mansion");
		run("click 90 110");
		List<String> lines = Files.readAllLines(gameDir.resolve("config/locatemenu-recent.txt"));
		// Newest first: the mansion, picked last, leads the file.
		assertEquals(List.of("structure|minecraft:mansion", "biome|minecraft:forest"), lines.subList(0, 2));
		// No pick is written twice.
		assertEquals(lines.stream().distinct().toList(), lines);

		run("/locate");
		assertTrue(texts().contains("Recent"));
		int n = ClientState.recent().size();
		// Tiles are 28 wide with gaps of 4, centred in a strip 290 wide that starts at x 95. With
		// n = 3: (290 - 92) / 2 = 99, so the first tile starts at 194 and the click lands at 208,
		// on the newest pick.
		int firstTileX = 95 + (290 - (n * 28 + (n - 1) * 4)) / 2;
		List<String> out = run("click " + (firstTileX + 14) + " 217");
		assertTrue(out.stream().anyMatch(l -> l.startsWith("[chat] Teleported to Woodland Mansion at ")));
	}

	@Test
	void job9_goBackReturnsToTheSpotBeforeTheJump() throws IOException {
		run("/locate back");
		// Two backs spend any spot an earlier test left, so the next menu has none.
		run("/locate back");
		run("/locate");
		assertFalse(ClientState.hasBack());
		// The disabled Go Back button (bottom left, 109..199 x 217..233, or 243..259 with recent picks) does nothing.
		run("click 120 " + (ClientState.recent().isEmpty() ? 225 : 250));
		assertEquals("Locate Menu", screen());

		List<Double> start = List.of(game.player.getX(), game.player.getY(), game.player.getZ());
		run("key 2");
		run("click 90 110");
		assertNotEquals(start, List.of(game.player.getX(), game.player.getY(), game.player.getZ()));
		run("/locate");
		assertTrue(ClientState.hasBack());
		// A pick was just made, so recent picks exist and y 250 lands on the enabled Go Back.
		assertEquals("screen: none", run("click 120 250").getLast());
		assertEquals(start, List.of(game.player.getX(), game.player.getY(), game.player.getZ()));

		run("/locate");
		run("key 2");
		run("click 90 110");
		// The back command returns the player to the same place the button does.
		run("/locate back");
		assertEquals(start, List.of(game.player.getX(), game.player.getY(), game.player.getZ()));
		// The spot is used once, so a second back reports that there is nothing.
		assertEquals(List.of("[chat] There is nowhere to go back to", "screen: none"), run("/locate back"));
	}

	@Test
	void job11_aCustomPngReplacesThePaintedPicture(@TempDir Path shots) throws IOException {
		run("/locate");
		run("key 1");
		run("type mansion");
		run("shot " + shots.resolve("mansion.png") + " 0 0");
		MenuEntry mansion = new MenuEntry("structure", "minecraft:mansion", "minecraft:overworld");
		// A PNG for the entry under the custom folder, laid out as category, namespace and path,
		// takes the painted picture's place.
		assertEquals("textures/gui/custom/structure/minecraft/mansion.png", Visuals.picture(mansion).getPath());
		// The middle of the first card's picture (61..125 x 75..139).
		assertEquals(0xFF12AB34, ImageIO.read(shots.resolve("mansion.png").toFile()).getRGB(93, 107));
	}

	@Test
	void payloadsKeepEveryFieldThroughTheNetworking() {
		// Mod ids, a non-ASCII path and a true flag check that every field survives encoding.
		OpenMenuPayload menu = new OpenMenuPayload(List.of(
				new MenuEntry("biome", "emberwild:ember_grove", "emberwild:ashlands"),
				new MenuEntry("structure", "minecraft:\u00e9t\u00e9", "minecraft:overworld")), true);
		// transfer encodes and decodes the payload; record equality then compares each field.
		assertEquals(menu, PayloadTypeRegistry.clientboundPlay().transfer(menu));
		LocateRequestPayload request = new LocateRequestPayload("structure", "minecraft:mansion");
		assertEquals(request, PayloadTypeRegistry.serverboundPlay().transfer(request));
	}
}
