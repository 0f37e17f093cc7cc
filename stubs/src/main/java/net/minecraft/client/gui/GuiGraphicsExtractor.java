// Stand-in of the game's GuiGraphicsExtractor: draws straight onto an image the size of the screen.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
	private final BufferedImage image;
	private final Graphics2D g;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	private final List<String> texts = new ArrayList<>();
	private Font tooltipFont;
	private List<Component> tooltip;
	private int tooltipX, tooltipY;

	public GuiGraphicsExtractor(BufferedImage image) {
		this.image = image;
		this.g = image.createGraphics();
	}

	public Matrix3x2fStack pose() {
		return pose;
	}

	/** The drawing surface, with the pose applied. */
	private Graphics2D posed() {
		g.setTransform(new AffineTransform(pose.m00, pose.m01, pose.m10, pose.m11, pose.m20, pose.m21));
		return g;
	}

	/** Fills the rectangle between two corners, blending by the colour's alpha. */
	public void fill(int x1, int y1, int x2, int y2, int argb) {
		Graphics2D p = posed();
		p.setColor(new Color(argb, true));
		p.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		text(font, Component.literal(text), x, y, color, shadow);
	}

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		texts.add(text.getString());
		font.draw(posed(), text, x, y, color, shadow);
	}

	/** The texture's region at u, v of uWidth by vHeight (in a texture of textureWidth by textureHeight) into the rectangle, each channel times color's. */
	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
			int uWidth, int vHeight, int textureWidth, int textureHeight, int color) {
		BufferedImage tex = Minecraft.getInstance().getTextureManager().image(texture);
		float sx = tex.getWidth() / (float) textureWidth;
		float sy = tex.getHeight() / (float) textureHeight;
		posed().drawImage(tinted(tex, color), x, y, x + width, y + height, Math.round(u * sx), Math.round(v * sy),
				Math.round((u + uWidth) * sx), Math.round((v + vHeight) * sy), null);
	}

	/** The texture between the 0..1 coordinates u0, v0 and u1, v1, untinted, into the rectangle. */
	public void blit(Identifier texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {
		BufferedImage tex = Minecraft.getInstance().getTextureManager().image(texture);
		posed().drawImage(tex, x0, y0, x1, y1, Math.round(u0 * tex.getWidth()), Math.round(v0 * tex.getHeight()),
				Math.round(u1 * tex.getWidth()), Math.round(v1 * tex.getHeight()), null);
	}

	private static BufferedImage tinted(BufferedImage tex, int color) {
		if (color == 0xFFFFFFFF) return tex;
		BufferedImage out = new BufferedImage(tex.getWidth(), tex.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < tex.getHeight(); y++) {
			for (int x = 0; x < tex.getWidth(); x++) {
				int p = tex.getRGB(x, y);
				int argb = 0;
				for (int shift = 0; shift < 32; shift += 8) {
					argb |= ((p >>> shift & 0xFF) * (color >>> shift & 0xFF) / 255) << shift;
				}
				out.setRGB(x, y, argb);
			}
		}
		return out;
	}

	/** Drawing is clipped to this rectangle, in screen pixels, until disableScissor. */
	public void enableScissor(int x1, int y1, int x2, int y2) {
		g.setTransform(new AffineTransform());
		// The clip replaces any earlier one here; the game keeps a scissor stack, where each new
		// rectangle is cut to the one before and disabling restores the previous one.
		g.setClip(x1, y1, x2 - x1, y2 - y1);
	}

	public void disableScissor() {
		g.setClip(null);
	}

	/** The stand-in has no item models: a 16 px square in a colour of the item's id. */
	public void item(ItemStack stack, int x, int y) {
		fill(x, y, x + 16, y + 16, 0xFF000000 | stack.getItem().id().hashCode());
	}

	public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
		setComponentTooltipForNextFrame(font, List.of(text), x, y);
	}

	public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
		tooltipFont = font;
		tooltip = lines;
		tooltipX = x;
		tooltipY = y;
	}

	/** Stand-in only: what is drawn after the screen: the tooltip, beside the mouse and kept on screen. */
	public void renderDeferredElements() {
		if (tooltip == null) return;
		pose.identity();
		int w = 0;
		for (Component line : tooltip) w = Math.max(w, tooltipFont.width(line));
		w += 6;
		int h = tooltip.size() * 10 + 4;
		int x = tooltipX + 12 + w > image.getWidth() ? tooltipX - 16 - w : tooltipX + 12;
		int y = Math.clamp(tooltipY - 12, 0, Math.max(0, image.getHeight() - h));
		fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF25015B);
		fill(x, y, x + w, y + h, 0xF0100010);
		for (int i = 0; i < tooltip.size(); i++) text(tooltipFont, tooltip.get(i), x + 3, y + 3 + i * 10, 0xFFFFFFFF, true);
	}

	/** Stand-in only: every text drawn so far, in order. */
	public List<String> texts() {
		return texts;
	}
}
