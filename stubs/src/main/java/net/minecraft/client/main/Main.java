// Stand-in of the game's start, Fabric's loader included: loads the mods, opens a single-player world, and plays it from typed actions.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Arguments: the world file (default stubs/world.txt) and the game folder (default run, whose
 * config/ is the config folder). Then one action a line on standard input:
 * /COMMAND, key NAME (InputConstants.KEY_NAME), type TEXT, click X Y, scroll X Y AMOUNT,
 * shot FILE.png [X Y], where, op, deop, console /COMMAND, quit. After each action a second of play
 * (20 client ticks, a frame drawn each) passes, then what the game showed is printed, and the
 * screen that is open.
 */
public final class Main {
	private static final int TICKS_PER_ACTION = 20;

	public final Minecraft client;
	public final MinecraftServer server;
	public final ServerPlayer player;
	private final List<String> shown = new ArrayList<>();
	private int mouseX, mouseY;

	/** Loads the mods as Fabric's loader does, then the world, with one op player at the overworld's spawn. */
	public Main(Path worldFile, Path gameDir) throws IOException {
		FabricLoader.getInstance().setGameDir(gameDir);
		client = new Minecraft(480, 270, shown::add);
		for (ModInitializer mod : entrypoints("main", ModInitializer.class)) mod.onInitialize();
		for (ClientModInitializer mod : entrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
		server = new MinecraftServer(worldFile, message -> shown.add("[server] " + message.getString()));
		ServerLevel overworld = server.getLevel(Level.OVERWORLD);
		player = new ServerPlayer("Player", overworld, 0.5, overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0),
				0.5, 4, client.gui::addChat);
		client.player = new LocalPlayer(client, new ClientPacketListener(server, player));
	}

	/** Every class named under the key in the "entrypoints" of each fabric.mod.json on the classpath. */
	private static <T> List<T> entrypoints(String key, Class<T> type) throws IOException {
		List<T> out = new ArrayList<>();
		// Only entries written as plain class-name strings are read here; Fabric's loader also
		// accepts entries given as objects with an adapter and value, and Class::member
		// references.
		Pattern list = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[([^\\]]*)]");
		for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
			String json;
			try (InputStream in = url.openStream()) {
				json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			Matcher entries = list.matcher(json);
			if (!entries.find()) continue;
			Matcher name = Pattern.compile("\"([^\"]+)\"").matcher(entries.group(1));
			while (name.find()) {
				try {
					out.add(type.cast(Class.forName(name.group(1)).getDeclaredConstructor().newInstance()));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Cannot load entrypoint " + name.group(1), e);
				}
			}
		}
		return out;
	}

	/** Carries out one action; returns what the game showed meanwhile, and which screen is open then. */
	public List<String> run(String line) throws IOException {
		shown.clear();
		String[] w = line.trim().split(" ");
		Screen screen = client.gui.screen();
		switch (w[0]) {
			case "key" -> {
				int key;
				try {
					key = InputConstants.class.getField("KEY_" + w[1]).getInt(null);
				} catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException("No key KEY_" + w[1]);
				}
				// As in the game: a key goes to the open screen, or with none to the key mappings.
				if (screen != null) screen.keyPressed(new KeyEvent(key, 0, 0));
				else KeyMapping.click(key);
			}
			case "type" -> {
				for (char c : line.trim().substring(5).toCharArray()) {
					if (screen != null) screen.charTyped(c);
				}
			}
			case "click" -> {
				mouse(w[1], w[2]);
				// Each click here is one left press, with false as the second argument and no
				// mouseReleased call after it, whereas the game also sends the release.
				if (screen != null) screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, InputConstants.MOUSE_BUTTON_LEFT), false);
			}
			case "scroll" -> {
				mouse(w[1], w[2]);
				if (screen != null) screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(w[3]));
			}
			case "shot" -> {
				if (w.length > 3) mouse(w[2], w[3]);
			}
			case "where" -> shown.add(String.format("%s in %s at %.1f, %.1f, %.1f, biome %s", player.getScoreboardName(),
					player.level().dimension().identifier(), player.getX(), player.getY(), player.getZ(),
					player.level().getBiome(player.blockPosition()).key().identifier()));
			case "op" -> player.setPermissionLevel(4);
			case "deop" -> player.setPermissionLevel(0);
			case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.trim().substring(8));
			case "quit" -> server.stop();
			default -> {
				if (!line.startsWith("/")) throw new IllegalArgumentException("No such action: " + line);
				client.player.connection.sendCommand(line.substring(1));
			}
		}
		// Time here passes only after an action, a fixed 20 ticks, where the game ticks on its own
		// clock whether or not input comes.
		for (int i = 0; i < TICKS_PER_ACTION; i++) client.tick(mouseX, mouseY);
		if (w[0].equals("shot")) {
			ImageIO.write(client.gui.frame(), "png", Path.of(w[1]).toFile());
			shown.add("saved " + w[1]);
		}
		screen = client.gui.screen();
		shown.add("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\""));
		return List.copyOf(shown);
	}

	private void mouse(String x, String y) {
		mouseX = Integer.parseInt(x);
		mouseY = Integer.parseInt(y);
	}

	public static void main(String[] args) throws IOException {
		// The game's Main takes named launch options and runs on its own loop; here it reads two
		// optional positional paths, and play moves on only when a line of standard input arrives.
		Main game = new Main(Path.of(args.length > 0 ? args[0] : "stubs/world.txt"), Path.of(args.length > 1 ? args[1] : "run"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line = "";
		while (!line.trim().equals("quit")) {
			line = in.readLine();
			if (line == null) line = "quit";
			if (line.isBlank()) continue;
			System.out.println("> " + line);
			try {
				game.run(line).forEach(System.out::println);
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				System.out.println("Cannot do that: " + e.getMessage());
			}
		}
	}
}
