// Stand-in of the game's TextureManager: textures by id; one not registered is loaded from the resources.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class TextureManager {
	private final Map<Identifier, DynamicTexture> textures = new HashMap<>();

	public void register(Identifier id, DynamicTexture texture) {
		textures.put(id, texture);
	}

	/** Stand-in only: the pixels to draw for an id; a PNG that no resource holds draws as the game's magenta and black. */
	public BufferedImage image(Identifier id) {
		return textures.computeIfAbsent(id, TextureManager::load).image();
	}

	private static DynamicTexture load(Identifier id) {
		URL url = Minecraft.getInstance().getResourceManager().getResource(id).orElse(null);
		try {
			BufferedImage png = url == null ? null : ImageIO.read(url);
			// The missing texture here is a 2 by 2 checker; the game's is 16 by 16.
			NativeImage pixels = new NativeImage(png == null ? 2 : png.getWidth(), png == null ? 2 : png.getHeight(), false);
			for (int y = 0; y < pixels.getHeight(); y++) {
				for (int x = 0; x < pixels.getWidth(); x++) {
					pixels.setPixel(x, y, png != null ? png.getRGB(x, y) : (x + y) % 2 == 0 ? 0xFFF800F8 : 0xFF000000);
				}
			}
			DynamicTexture texture = new DynamicTexture(id::toString, pixels);
			texture.upload();
			return texture;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
