package com.example.locatemenu;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

/**
 * Tidy English names for the things a menu lists. {@link #name} gives the
 * label component; {@link #plainName} gives the plain-text name.
 *
 * Biome labels use the game's translation key, falling back to the plain name;
 * anything without a hand-written name gets an automatic prettification of its id.
 */
public final class Labels {
	/**
	 * Position in this list sets the menu order of vanilla structures. Unlisted ones follow after
	 * all of these.
	 */
	public static final List<String> STRUCTURE_ORDER = List.of(
		"village_plains", "village_desert", "village_savanna", "village_snowy", "village_taiga",
		"pillager_outpost", "mansion", "monument",
		"stronghold", "ancient_city", "trail_ruins", "trial_chambers",
		"desert_pyramid", "jungle_pyramid", "igloo", "swamp_hut",
		"shipwreck", "shipwreck_beached",
		"ocean_ruin_cold", "ocean_ruin_warm", "buried_treasure",
		"mineshaft", "mineshaft_mesa",
		"ruined_portal", "ruined_portal_desert", "ruined_portal_jungle", "ruined_portal_swamp",
		"ruined_portal_mountain", "ruined_portal_ocean", "ruined_portal_nether",
		"fortress", "bastion_remnant", "nether_fossil", "end_city"
	);

	public static final List<String> BIOME_ORDER = List.of(
		"plains", "desert", "forest", "jungle", "savanna", "taiga", "snowy_plains", "swamp",
		"mushroom_fields", "badlands", "cherry_grove", "dark_forest", "pale_garden", "ice_spikes",
		"bamboo_jungle", "mangrove_swamp", "meadow",
		"deep_dark", "lush_caves", "dripstone_caves",
		"nether_wastes", "crimson_forest", "warped_forest", "soul_sand_valley", "basalt_deltas",
		"the_end"
	);

	/**
	 * Consulted only for the minecraft namespace.
	 */
	private static final Map<String, String> NICE = Map.ofEntries(
		Map.entry("mansion", "Woodland Mansion"),
		Map.entry("monument", "Ocean Monument"),
		Map.entry("fortress", "Nether Fortress"),
		Map.entry("desert_pyramid", "Desert Temple"),
		Map.entry("jungle_pyramid", "Jungle Temple"),
		Map.entry("swamp_hut", "Witch Hut"),
		Map.entry("bastion_remnant", "Bastion Remnant"),
		Map.entry("shipwreck_beached", "Beached Shipwreck"),
		Map.entry("ocean_ruin_cold", "Cold Ocean Ruin"),
		Map.entry("ocean_ruin_warm", "Warm Ocean Ruin"),
		Map.entry("mineshaft_mesa", "Badlands Mineshaft"),
		Map.entry("ruined_portal_desert", "Desert Ruined Portal"),
		Map.entry("ruined_portal_jungle", "Jungle Ruined Portal"),
		Map.entry("ruined_portal_swamp", "Swamp Ruined Portal"),
		Map.entry("ruined_portal_mountain", "Mountain Ruined Portal"),
		Map.entry("ruined_portal_ocean", "Ocean Ruined Portal"),
		Map.entry("ruined_portal_nether", "Nether Ruined Portal")
	);

	private Labels() {}

	/** Label for a list entry; biomes are translated when a translation exists. */
	public static Component name(String category, String fullId) {
		int i = fullId.indexOf(':');
		// An id without a colon is treated as a minecraft id.
		String ns = i < 0 ? "minecraft" : fullId.substring(0, i);
		String path = i < 0 ? fullId : fullId.substring(i + 1);
		String plain = plainName(ns, path);
		if (category.equals("biome")) {
			// Use the game's translation, falling back to the plain name.
			return Component.translatableWithFallback(
				"biome." + ns + "." + path.replace('/', '.'), plain);
		}
		return Component.literal(plain);
	}

	/** Plain-text name: a hand-written one for known vanilla ids, otherwise the prettified last path segment. */
	public static String plainName(String ns, String path) {
		if (ns.equals("minecraft")) {
			String nice = NICE.get(path);
			if (nice != null) return nice;
			// 8 is the length of "village_", so "village_snowy" becomes "Snowy Village".
			if (path.startsWith("village_")) return prettify(path.substring(8)) + " Village";
		}
		// Uses only the last path segment, so "a/b_c" becomes "B C". A path without '/' is used
		// whole.
		String last = path.substring(path.lastIndexOf('/') + 1);
		return prettify(last);
	}

	public static String prettify(String id) {
		StringBuilder sb = new StringBuilder();
		// Hyphens count as underscores, and empty pieces are skipped. Only first letters are
		// uppercased: "deep-dark__X" becomes "Deep Dark X".
		for (String w : id.replace('-', '_').split("_")) {
			if (w.isEmpty()) continue;
			if (!sb.isEmpty()) sb.append(' ');
			sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
		}
		return sb.toString();
	}
}
