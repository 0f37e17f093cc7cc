// Stand-in of the game's Minecraft: the client, with its player, screens and managers.
package net.minecraft.client;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Util;

public class Minecraft {
	private static Minecraft instance;
	/**
	 * This stub keeps the open screen on Gui; in the game, Minecraft itself opens screens with
	 * setScreen and Gui only draws the in-game overlay.
	 */
	public final Gui gui;
	public final Font font = new Font();
	public LocalPlayer player;
	private final SoundManager soundManager = new SoundManager();
	private final TextureManager textureManager = new TextureManager();
	private final ResourceManager resourceManager = new ResourceManager();

	/** A window of width by height GUI pixels; shown gets each chat and overlay line. */
	public Minecraft(int width, int height, Consumer<String> shown) {
		instance = this;
		gui = new Gui(this, width, height, shown);
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	/** Stand-in only: one client tick of 50 ms, its END_CLIENT_TICK, and one frame drawn with the mouse at x, y. */
	public void tick(int mouseX, int mouseY) {
		Util.advanceMillis(50);
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		gui.render(mouseX, mouseY);
	}
}
