// Stand-in of the game's Items: the items the menu shows when a picture is missing.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public final class Items {
	public static final Item FILLED_MAP = new Item(Identifier.withDefaultNamespace("filled_map"));
	public static final Item GRASS_BLOCK = new Item(Identifier.withDefaultNamespace("grass_block"));

	private Items() {}
}
