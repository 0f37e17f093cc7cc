/*
 * Checks how Labels.name turns a category and id into a display name.
 */
package com.example.locatemenu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LabelsTest {
	@Test
	void namesAreHandWrittenVillagesOrTheLastPathSegment() {
		assertEquals("Woodland Mansion", Labels.name("structure", "minecraft:mansion").getString());
		assertEquals("Snowy Village", Labels.name("structure", "minecraft:village_snowy").getString());
		// Hand-written names are for vanilla ids only.
		assertEquals("Mansion", Labels.name("structure", "emberwild:mansion").getString());
		// Only the last path segment is used, and hyphens and runs of underscores all split words.
		assertEquals("Deep Ember X", Labels.name("structure", "emberwild:caves/deep-ember__x").getString());
		// An id without a namespace is a vanilla one.
		assertEquals("Woodland Mansion", Labels.name("structure", "mansion").getString());
		// A biome with no translation in the game falls back to its plain name.
		assertEquals("Cherry Grove", Labels.name("biome", "minecraft:cherry_grove").getString());
	}
}
