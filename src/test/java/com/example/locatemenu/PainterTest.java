package com.example.locatemenu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PainterTest {
	@Test
	void theSameEntryAlwaysGetsTheSamePictureAndCategoryArtIsItsOwn() {
		int[] village = Painter.paint("structure", "minecraft:village_plains", "minecraft:overworld");
		assertEquals(Painter.OUT * Painter.OUT, village.length);
		assertArrayEquals(village, Painter.paint("structure", "minecraft:village_plains", "minecraft:overworld"));
		assertFalse(Arrays.equals(Painter.paint("category", "structure", null), Painter.paint("structure", "structure", null)));
	}
}
