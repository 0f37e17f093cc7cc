package com.example.locatemenu;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Draws a square picture tinted with an ARGB colour. The tinted {@code blit}
 * overload is looked up once by reflection (by name and signature) and cached;
 * if it is missing or fails, an untinted blit is used instead.
 */
final class Blit {
	private static MethodHandle tinted;
	private static Object guiTextured;
	private static boolean looked;

	private Blit() {}

	/**
	 * The reflective lookup runs on the first call only. Every later call reuses the cached
	 * handle, or the untinted fallback if no handle was found.
	 */
	static void picture(GuiGraphicsExtractor g, Identifier tex, int x, int y, int size, int argb) {
		if (!looked) {
			// Set before the lookup so a failing lookup is never retried.
			looked = true;
			try {
				guiTextured = RenderPipelines.class.getField("GUI_TEXTURED").get(null);
				for (Method m : GuiGraphicsExtractor.class.getMethods()) {
					Class<?>[] p = m.getParameterTypes();
					// Picks the first 13-parameter blit whose first parameter accepts the pipeline
					// object and whose second is an Identifier.
					if (m.getName().equals("blit") && p.length == 13
							&& p[1] == Identifier.class && p[0].isInstance(guiTextured)) {
						tinted = MethodHandles.publicLookup().unreflect(m);
						break;
					}
				}
			} catch (ReflectiveOperationException | RuntimeException e) {
				tinted = null;
			}
		}
		if (tinted != null) {
			try {
				tinted.invoke(g, guiTextured, tex, x, y, 0.0F, 0.0F, size, size,
						128, 128, 128, 128, argb);
				return;
			} catch (Throwable ignored) {
				// A single failed call turns tinting off for every later call.
				tinted = null;
			}
		}
		// Fallback: draw untinted, and only when the colour is mostly opaque.
		if ((argb >>> 24 & 0xff) > 90) {
			g.blit(tex, x, y, x + size, y + size, 0.0F, 1.0F, 0.0F, 1.0F);
		}
	}
}
