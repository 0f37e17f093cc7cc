// Stand-in of the game's DynamicTexture: an image made in memory, uploaded for drawing.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.util.function.Supplier;

public class DynamicTexture {
	private final NativeImage pixels;
	private BufferedImage uploaded;

	public DynamicTexture(Supplier<String> label, NativeImage pixels) {
		// The label is unused here; the game names its GPU texture with it.
		this.pixels = pixels;
	}

	/** Copies the pixels to what is drawn, as the game copies them to the graphics card. */
	public void upload() {
		uploaded = new BufferedImage(pixels.getWidth(), pixels.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < pixels.getHeight(); y++) {
			for (int x = 0; x < pixels.getWidth(); x++) uploaded.setRGB(x, y, pixels.getPixel(x, y));
		}
	}

	/** Stand-in only: what the last upload copied. */
	public BufferedImage image() {
		return uploaded;
	}
}
