package com.example.locatemenu;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The menu's own view of the world, kept on the client: the latest list of
 * structures and biomes the server sent, plus a small list of recently
 * remembered entries. Recents live in a text file in the config folder so
 * they survive restarting the game.
 */
public final class ClientState {
	private static final int MAX_RECENT = 8;
	private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("locatemenu-recent.txt");

	private static final Map<String, MenuEntry> BY_KEY = new LinkedHashMap<>();
	private static List<MenuEntry> entries = List.of();
	private static boolean hasBack;
	private static List<String> recent;

	private ClientState() {}

	public static void update(OpenMenuPayload p) {
		// Replaces the whole list on each update. The key index is rebuilt from it right after.
		entries = List.copyOf(p.entries());
		hasBack = p.hasBack();
		BY_KEY.clear();
		for (MenuEntry e : entries) BY_KEY.put(e.key(), e);
	}

	public static List<MenuEntry> entries(String category) {
		List<MenuEntry> out = new ArrayList<>();
		for (MenuEntry e : entries) if (e.category().equals(category)) out.add(e);
		return out;
	}

	public static boolean hasBack() {
		return hasBack;
	}

	public static List<MenuEntry> recent() {
		List<MenuEntry> out = new ArrayList<>();
		for (String k : recentKeys()) {
			MenuEntry e = BY_KEY.get(k);
			if (e != null) out.add(e); // only offer what the server currently lists
		}
		return out;
	}

	public static void remember(MenuEntry e) {
		List<String> r = recentKeys();
		// Moves an existing key to the front instead of duplicating it, then trims the list to
		// MAX_RECENT.
		r.remove(e.key());
		r.addFirst(e.key());
		while (r.size() > MAX_RECENT) r.removeLast();
		try {
			Files.createDirectories(FILE.getParent());
			// A failed write is ignored, but the in-memory list keeps the change for this session.
			Files.write(FILE, r, StandardCharsets.UTF_8);
		} catch (IOException ignored) {
		}
	}

	private static List<String> recentKeys() {
		// Loaded lazily, once. A missing or unreadable file leaves an empty list.
		if (recent == null) {
			recent = new ArrayList<>();
			try {
				if (Files.exists(FILE)) {
					for (String line : Files.readAllLines(FILE, StandardCharsets.UTF_8)) {
						// Lines without "|" are skipped, and at most MAX_RECENT lines are kept.
						if (line.contains("|") && recent.size() < MAX_RECENT) recent.add(line.trim());
					}
				}
			} catch (IOException ignored) {
			}
		}
		return recent;
	}
}
