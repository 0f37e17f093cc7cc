// Stand-in of the game's StructureSet: structures that share one placement grid of `spacing` chunks.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.Holder;

public record StructureSet(List<StructureSelectionEntry> structures, int spacing) {
	public record StructureSelectionEntry(Holder<Structure> structure) {}
}
