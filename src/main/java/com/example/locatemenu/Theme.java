/*
 * Holds the palette and the static drawing helpers that the screens call to paint panels, cards,
 * buttons, fields and decorations onto a GuiGraphicsExtractor. Most shapes are built on rounded.
 * Drawing a shape one pixel larger in one color and then the shape itself in another leaves a
 * one-pixel border. Gradients come from lerp, which blends the RGB channels of two colors and
 * always returns an opaque color. Input codes are read from InputConstants fields by name through
 * reflection, so a missing field gives a fallback value instead of an exception.
 */
package com.example.locatemenu;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Shared colors and drawing primitives used by the screens. */
public final class Theme {
    // Aurora palette
    public static final int BG_TOP = 0xFF1D0C40;
    public static final int BG_BOTTOM = 0xFF0E0524;
    public static final int EDGE = 0xFFB26BFF;
    public static final int CARD = 0xFF261249;
    public static final int CARD_HOVER = 0xFF371B6B;
    public static final int TEXT = 0xFFF6EEFF;
    public static final int SUBTEXT = 0xFFB9A3E3;
    public static final int BAR_A = 0xFF6D28D9;
    public static final int BAR_B = 0xFFC084FC;
    public static final int CARD_EDGE = 0xFF5B35A0;
    public static final int HILITE = 0xFFE9D5FF;
    public static final int DEEP = 0xFF1A0B38;
    public static final int FIELD_EDGE = 0xFF4A2A85;

    /**
     * Integer.MIN_VALUE marks "not looked up yet"; the first isLeft call replaces it, and later
     * calls reuse the stored value.
     */
    private static int leftButton = Integer.MIN_VALUE;

    private Theme() {
    }

    /** True when a mouse button-down is the primary/activate button; falls back to 0 if the constant is missing. */
    public static boolean isLeft(int button) {
        if (leftButton == Integer.MIN_VALUE) {
            try {
                // getInt(null) reads a static field. A missing field, a field of the wrong type or
                // any runtime failure is caught below.
                leftButton = InputConstants.class.getField("MOUSE_BUTTON_LEFT").getInt(null);
            } catch (ReflectiveOperationException | RuntimeException ex) {
                // The fallback is cached too, so a failed lookup is not retried on later calls.
                leftButton = 0;
            }
        }
        return button == leftButton;
    }

    /** Key constant by field name; -1 if not found (so a typed key simply never matches). */
    public static int key(String field) {
        try {
            // Unlike isLeft, nothing is cached here, so each call repeats the reflective lookup.
            return InputConstants.class.getField(field).getInt(null);
        } catch (ReflectiveOperationException | RuntimeException ex) {
            return -1;
        }
    }

    public static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // The test is half-open: with x=10 and w=5, mx from 10 up to but not including 15 counts
        // as inside.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    public static int lerp(int a, int b, float t) {
        t = Visuals.clamp01(t);
        int ar = a >> 16 & 255;
        int ag = a >> 8 & 255;
        int ab = a & 255;
        int br = b >> 16 & 255;
        int bg = b >> 8 & 255;
        int bb = b & 255;

        // Each channel is a + (b - a) * t, rounded. For example, red 0 to 255 at t=0.5 gives
        // 127.5, which rounds to 128. The input alphas are dropped and the result is forced fully
        // opaque.
        return 0xFF000000
                | Math.round(ar + (br - ar) * t) << 16
                | Math.round(ag + (bg - ag) * t) << 8
                | Math.round(ab + (bb - ab) * t);
    }

    private static int argb(int alpha, int rgb) {
        // The rgb value is masked to its low 24 bits, so any alpha it carried is replaced by the
        // given one.
        return alpha << 24 | rgb & 0xFFFFFF;
    }

    /** A rectangle "rounded" two pixels in on every corner. */
    public static void rounded(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        // Three overlapping fills, each narrower or shorter than the next, leave a three-pixel
        // notch at each corner: the corner pixel and its two neighbours.
        g.fill(x + 2, y, x + w - 2, y + h, color);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, color);
        g.fill(x, y + 2, x + w, y + h - 2, color);
    }

    /** Soft aurora glow hugging a rounded shape. */
    public static void halo(GuiGraphicsExtractor g, int x, int y, int w, int h, int layers, int alphaEach) {
        // Rings are drawn from the outermost inward, each one pixel further in, all with the same
        // translucent alpha. Overlaps pile up, so the glow gets denser closer to the shape.
        for (int i = layers; i >= 1; i--) {
            rounded(g, x - i, y - i, w + 2 * i, h + 2 * i,
                    argb(alphaEach, EDGE));
        }
    }

    /** Vertical gradient filling a rounded rect, stair-stepped to follow the corners. */
    public static void verticalFill(GuiGraphicsExtractor g, int x, int y, int w, int h, int top, int bottom) {
        for (int j = 0; j < h; j++) {
            // Rows 0 and h-1 are inset 2 and rows 1 and h-2 are inset 1, matching the corners that
            // rounded cuts. The blend runs from top on the first row to bottom on the last, and
            // h<=1 avoids dividing by zero.
            int inset = j == 0 || j == h - 1 ? 2 : j == 1 || j == h - 2 ? 1 : 0;
            g.fill(x + inset, y + j, x + w - inset, y + j + 1,
                    lerp(top, bottom, h <= 1 ? 0F : (float) j / (h - 1)));
        }
    }

    /** Horizontal gradient bar with rounded ends. */
    public static void bar(GuiGraphicsExtractor g, int x, int y, int w, int h, int left, int right) {
        for (int i = 0; i < w; i++) {
            // Same stair-step as verticalFill, applied to columns, so the ends of the bar are
            // rounded instead of the top and bottom.
            int inset = i == 0 || i == w - 1 ? 2 : i == 1 || i == w - 2 ? 1 : 0;
            g.fill(x + i, y + inset, x + i + 1, y + h - inset,
                    lerp(left, right, w <= 1 ? 0F : (float) i / (w - 1)));
        }
    }

    /** Aurora panel: glow + edge + deep gradient. */
    public static void panel(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        // The order matters: glow first, then the edge one pixel larger, then the gradient over
        // the inside, which leaves only a one-pixel border visible.
        halo(g, x, y, w, h, 7, 22);
        rounded(g, x - 1, y - 1, w + 2, h + 2, EDGE);
        verticalFill(g, x, y, w, h, BG_TOP, BG_BOTTOM);
    }

    /** Card whose edge, fill and glow brighten with hover. */
    public static void card(GuiGraphicsExtractor g, int x, int y, int w, int h, float hover) {
        // Below 0.05 the glow is skipped. Above it, the alpha scales with hover, so hover 0.5
        // gives alpha 16 per layer.
        if (hover > 0.05F) {
            halo(g, x, y, w, h, 5, Math.round(32 * hover));
        }

        rounded(g, x - 1, y - 1, w + 2, h + 2, lerp(CARD_EDGE, EDGE, hover));
        verticalFill(g, x, y, w, h, lerp(CARD, CARD_HOVER, hover), lerp(BG_BOTTOM, CARD, hover));
    }

    /** Recessed well. */
    public static void well(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        rounded(g, x - 1, y - 1, w + 2, h + 2, 0xFF3A1F70);
        rounded(g, x, y, w, h, 0xFF0C0420);
    }

    public static void field(GuiGraphicsExtractor g, int x, int y, int w, int h, boolean focused) {
        rounded(g, x - 1, y - 1, w + 2, h + 2, focused ? EDGE : FIELD_EDGE);
        rounded(g, x, y, w, h, BG_BOTTOM);
    }

    /** Button. {@code primary} = the gradient action button; otherwise a plain card-colored button. */
    public static void button(GuiGraphicsExtractor g, Font font, int x, int y, int w, int h, String label,
            boolean enabled, boolean primary, boolean hover) {
        if (!enabled) {
            rounded(g, x, y, w, h, 0xFF2B2440);
            // Subtracting 8 from h centers 8-pixel-tall text: h=20 puts the text at y+6. Disabled
            // buttons get no border, no hover glow and no shadow.
            text(g, font, label, x + (w - font.width(label)) / 2, y + (h - 8) / 2, 0xFF7C7494, false);
            return;
        }

        if (hover) {
            halo(g, x, y, w, h, 3, 34);
        }
        rounded(g, x - 1, y - 1, w + 2, h + 2, hover ? 0xFFFFFFFF : EDGE);
        if (primary) {
            bar(g, x, y, w, h, BAR_A, BAR_B);
        } else {
            rounded(g, x, y, w, h, hover ? CARD_HOVER : CARD);
        }
        text(g, font, label, x + (w - font.width(label)) / 2, y + (h - 8) / 2, 0xFFFFFFFF, true);
    }

    /** Small rounded close affordance. */
    public static void closeButton(GuiGraphicsExtractor g, Font font, int x, int y, int size, boolean hover) {
        rounded(g, x - 1, y - 1, size + 2, size + 2, hover ? 0xFFFFFFFF : EDGE);
        rounded(g, x, y, size, size, hover ? CARD_EDGE : 0xFF2A1450);
        text(g, font, "x", x + (size - font.width("x")) / 2 + 1, y + (size - 8) / 2, 0xFFFFFFFF, false);
    }

    /** Centered title with an aurora glow behind it. */
    public static void glowTitle(GuiGraphicsExtractor g, Font font, Component title, int centerX, int y) {
        int x = centerX - font.width(title) / 2;
        int halo = argb(102, BAR_B);
        // Four copies offset one pixel in each direction at alpha 102 form the glow. The white
        // title is drawn last so it sits on top.
        g.text(font, title, x - 1, y, halo, false);
        g.text(font, title, x + 1, y, halo, false);
        g.text(font, title, x, y - 1, halo, false);
        g.text(font, title, x, y + 1, halo, false);
        g.text(font, title, x, y, 0xFFFFFFFF, false);
    }

    /** Small rounded keycap showing a key label. */
    public static void keyBadge(GuiGraphicsExtractor g, Font font, String key, int centerX, int y, float hover) {
        int kx = centerX - 6;
        // kx = centerX - 6 centers the 12-pixel-wide cap. The 14x13 rectangle drawn one pixel out
        // forms its border.
        rounded(g, kx - 1, y - 1, 14, 13, lerp(CARD_EDGE, HILITE, hover));
        rounded(g, kx, y, 12, 11, DEEP);
        text(g, font, key, kx + (12 - font.width(key)) / 2 + 1, y + 2, lerp(SUBTEXT, 0xFFFFFFFF, hover), false);
    }

    /** Pulsing four-point star. */
    public static void sparkle(GuiGraphicsExtractor g, int cx, int cy, int size, long phaseMs) {
        // wave swings between 0 and 1 with a period of 2π·260, about 1634 ms. phaseMs shifts where
        // in that cycle a given sparkle is.
        double wave = 0.5 + 0.5 * Math.sin((System.currentTimeMillis() + phaseMs) / 260.0);
        // alpha ranges from 0x5A (90) up to 0x5A+0x96 (240).
        int alpha = 0x5A + (int) (wave * 0x96);
        int white = argb(alpha, 0xFFFFFF);
        int tint = argb(alpha / 2, HILITE);

        // The long arms use the half-alpha tint; the two short fills after them form a brighter
        // white cross at the center.
        g.fill(cx - size, cy, cx + size + 1, cy + 1, tint);
        g.fill(cx, cy - size, cx + 1, cy + size + 1, tint);
        g.fill(cx - 1, cy, cx + 2, cy + 1, white);
        g.fill(cx, cy - 1, cx + 1, cy + 2, white);
    }

    /** Renders an item scaled and anchored by its top-left corner. */
    public static void scaledItem(GuiGraphicsExtractor g, ItemStack stack, float x, float y, float scale) {
        // Push and pop keep the translate and scale from affecting later drawing. After the
        // translate the item is drawn at the origin, so (x, y) stays its top-left corner at any
        // scale.
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(scale, scale);
        g.item(stack, 0, 0);
        g.pose().popMatrix();
    }

    public static void text(GuiGraphicsExtractor g, Font font, String s, int x, int y, int color, boolean shadow) {
        g.text(font, s, x, y, color, shadow);
    }
}
