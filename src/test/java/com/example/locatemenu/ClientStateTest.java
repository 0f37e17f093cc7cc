/*
 * Writes a recent-picks file into a temporary game directory, then checks how ClientState reads
 * it, filters it against the server's list and rewrites it.
 */
package com.example.locatemenu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.loader.api.FabricLoader;

/** Recent picks, read from the file a former session left (this JVM has not loaded ClientState before). */
class ClientStateTest {
	@Test
	void recentPicksAreReadKeptAndOfferedByTheRules(@TempDir Path gameDir) throws IOException {
		// Points the config folder at the temporary directory before ClientState is first used.
		FabricLoader.getInstance().setGameDir(gameDir);
		Path file = Files.createDirectories(gameDir.resolve("config")).resolve("locatemenu-recent.txt");
		List<String> lines = new ArrayList<>(List.of("biome|minecraft:desert", "no bar here", "structure|emberwild:gone"));
		// Eleven lines. Without the line lacking a bar, the first 8 are desert, gone and b0..b5,
		// so b6 is never read.
		for (int i = 0; i < 8; i++) lines.add("biome|minecraft:b" + i);
		Files.write(file, lines);

		MenuEntry desert = new MenuEntry("biome", "minecraft:desert", "minecraft:overworld");
		MenuEntry b5 = new MenuEntry("biome", "minecraft:b5", "minecraft:overworld");
		MenuEntry b6 = new MenuEntry("biome", "minecraft:b6", "minecraft:overworld");
		MenuEntry mansion = new MenuEntry("structure", "minecraft:mansion", "minecraft:overworld");
		// Of the 8 read, only desert and b5 are in the server's list, so only those are offered.
		ClientState.update(new OpenMenuPayload(List.of(desert, b5, b6, mansion), false));
		// Lines without "|" are skipped, only 8 are read, and only what the server lists is offered.
		assertEquals(List.of(desert, b5), ClientState.recent());

		ClientState.remember(mansion);
		// Each pick moves to the front and the file stays capped at 8: desert, mansion, then the
		// older lines, so b5 falls off while gone is kept.
		ClientState.remember(desert);
		List<String> kept = Files.readAllLines(file);
		assertEquals(List.of("biome|minecraft:desert", "structure|minecraft:mansion", "structure|emberwild:gone",
				"biome|minecraft:b0", "biome|minecraft:b1", "biome|minecraft:b2", "biome|minecraft:b3", "biome|minecraft:b4"), kept);
		// b5 has left the file, so only desert and mansion are offered.
		assertEquals(List.of(desert, mansion), ClientState.recent());
	}
}
