// Stand-in of the game's NativeImage: ARGB pixels kept in memory.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;

public class NativeImage {
	private final BufferedImage pixels;

	/**
	 * useCalloc is ignored and every pixel always starts at 0, fully transparent; the game's
	 * NativeImage zero-fills its memory only when useCalloc is true.
	 */
	public NativeImage(int width, int height, boolean useCalloc) {
		pixels = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	public void setPixel(int x, int y, int argb) {
		pixels.setRGB(x, y, argb);
	}

	public int getPixel(int x, int y) {
		return pixels.getRGB(x, y);
	}

	public int getWidth() {
		return pixels.getWidth();
	}

	public int getHeight() {
		return pixels.getHeight();
	}
}
