/*
 * Checks that Painter gives the same OUT by OUT pixels for the same entry every time, and that
 * category art differs from an entry's art with the same id.
 */
package com.example.locatemenu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PainterTest {
	@Test
	void theSameEntryAlwaysGetsTheSamePictureAndCategoryArtIsItsOwn() {
		int[] village = Painter.paint("structure", "minecraft:village_plains", "minecraft:overworld");
		assertEquals(Painter.OUT * Painter.OUT, village.length);
		assertArrayEquals(village, Painter.paint("structure", "minecraft:village_plains", "minecraft:overworld"));
		// Same id "structure", different category, different pixels.
		assertFalse(Arrays.equals(Painter.paint("category", "structure", null), Painter.paint("structure", "structure", null)));
	}

	@Test
	void biomesWhoseNamesShareAGeneralKeyStillGetTheirOwnScene() {
		// Cherry blossoms, sunflower heads and birch bark are drawn only by their own scenes.
		assertTrue(draws("minecraft:cherry_grove", -743736));
		assertTrue(draws("minecraft:sunflower_plains", -12246));
		assertTrue(draws("minecraft:old_growth_birch_forest", -1514280));
	}

	private static boolean draws(String biome, int colour) {
		// True when any pixel equals the colour exactly.
		return Arrays.stream(Painter.paint("biome", biome, "minecraft:overworld")).anyMatch(c -> c == colour);
	}
}
