package com.example.locatemenu;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Finds a picture for every structure and biome.
 *
 * A PNG shipped in the resources is used when present. For the rest we paint
 * our own and register it as a dynamic texture. Either way the result is
 * cached, so each picture is only looked up or painted once.
 *
 * A custom PNG goes here:
 *
 *   structure -> assets/locatemenu/textures/gui/custom/structure/<namespace>/<path>.png
 *   biome     -> assets/locatemenu/textures/gui/custom/biome/<namespace>/<path>.png
 *
 * e.g. minecraft:village -> custom/structure/minecraft/village.png
 *      minecraft:desert  -> custom/biome/minecraft/desert.png
 */
final class Pictures {
    /**
     * CACHE is keyed by "category|id". EXISTS also caches misses, so each resource path is looked
     * up once.
     */
    private static final Map<String, Identifier> CACHE = new HashMap<>();
    private static final Map<Identifier, Boolean> EXISTS = new HashMap<>();

    private Pictures() {
    }

    /** The picture for an entry, always registered and ready to draw. */
    static Identifier of(String category, String id, String dim) {
        String key = category + "|" + id;
        Identifier cached = CACHE.get(key);
        if (cached != null) {
            return cached;
        }

        // A PNG you add yourself always wins.
        Identifier custom = Identifier.fromNamespaceAndPath(LocateMenu.MOD_ID,
                "textures/gui/custom/" + category + "/" + clean(id.replace(':', '/')) + ".png");
        if (exists(custom)) {
            CACHE.put(key, custom);
            return custom;
        }

        // Otherwise paint our own and register it as a dynamic texture.
        int[] argb = Painter.paint(category, id, dim);
        // Painter output is read as 128x128 row-major (index y*128+x), so it must hold at least
        // 16384 values.
        NativeImage img = new NativeImage(Painter.OUT, Painter.OUT, false);
        for (int y = 0; y < Painter.OUT; y++) {
            for (int x = 0; x < Painter.OUT; x++) {
                img.setPixel(x, y, argb[y * Painter.OUT + x]);
            }
        }
        Identifier loc = Identifier.fromNamespaceAndPath(LocateMenu.MOD_ID,
                "generated/" + category + "/" + clean(id.replace(':', '/')));
        DynamicTexture tex = new DynamicTexture(() -> "Locate Menu picture " + key, img);
        // Uploaded and registered before caching, so a cached id is always ready to draw.
        tex.upload();
        Minecraft.getInstance().getTextureManager().register(loc, tex);
        CACHE.put(key, loc);
        return loc;
    }

    private static boolean exists(Identifier id) {
        return EXISTS.computeIfAbsent(id, k -> Minecraft.getInstance().getResourceManager()
                .getResource(k).isPresent());
    }

    /**
     * Lowercases and turns any character outside a-z, 0-9, '/', '.', '_' and '-' into '_'. For
     * example, "Foo Bar" becomes "foo_bar".
     */
    private static String clean(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toLowerCase(Locale.ROOT).toCharArray()) {
            sb.append((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '/' || c == '.'
                    || c == '_' || c == '-' ? c : '_');
        }
        return sb.toString();
    }
}
