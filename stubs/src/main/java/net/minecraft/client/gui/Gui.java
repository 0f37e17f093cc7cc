// Stand-in of the game's Gui: the open screen, chat and overlay messages, and the drawn frame.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Gui {
	private final Minecraft minecraft;
	private final int width, height;
	private final Consumer<String> shown;
	private Screen screen;
	private BufferedImage frame;
	private List<String> frameTexts = List.of();

	/** shown gets each chat and overlay line as the player sees it. */
	public Gui(Minecraft minecraft, int width, int height, Consumer<String> shown) {
		this.minecraft = minecraft;
		this.width = width;
		this.height = height;
		this.shown = shown;
	}

	/** Opens the screen, sized to the window; null closes the open one. */
	public void setScreen(Screen screen) {
		// The old screen is replaced without its removed hook being called, unlike the game's
		// setScreen, which calls removed on the screen it closes.
		this.screen = screen;
		if (screen != null) screen.init(minecraft, width, height);
	}

	public Screen screen() {
		return screen;
	}

	/** Stand-in only: a line in the chat box. */
	public void addChat(Component message) {
		shown.accept("[chat] " + message.getString());
	}

	/** Stand-in only: the message above the hotbar. */
	public void setOverlayMessage(Component message) {
		shown.accept("[overlay] " + message.getString());
	}

	/** Stand-in only: draws a frame: the world behind (sky over grass), dimmed under an open screen, then the screen and its tooltip. */
	public void render(int mouseX, int mouseY) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		GuiGraphicsExtractor g = new GuiGraphicsExtractor(image);
		g.fill(0, 0, width, height / 2, 0xFF7FA8E0);
		g.fill(0, height / 2, width, height, 0xFF5C8A3A);
		if (screen != null) {
			g.fill(0, 0, width, height, 0x90101018);
			screen.extractRenderState(g, mouseX, mouseY, 0F);
			g.renderDeferredElements();
		}
		frame = image;
		frameTexts = g.texts();
	}

	/** Stand-in only: the last frame drawn. */
	public BufferedImage frame() {
		return frame;
	}

	/** Stand-in only: the texts of the last frame, in the order drawn. */
	public List<String> frameTexts() {
		return frameTexts;
	}
}
