/*
 * Holds one menu item as category, id and dimension strings, sent in that order by CODEC.
 * namespace and path split id at its first colon. An id with no colon counts as namespace
 * "minecraft" with the whole id as path: "desert" gives minecraft/desert, and "mod:a:b" gives mod
 * and "a:b".
 */
package com.example.locatemenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record MenuEntry(String category, String id, String dim) {
    public static final StreamCodec<ByteBuf, MenuEntry> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, MenuEntry::category,
                    ByteBufCodecs.STRING_UTF8, MenuEntry::id,
                    ByteBufCodecs.STRING_UTF8, MenuEntry::dim,
                    MenuEntry::new
            );

    public String namespace() {
        int i = id.indexOf(':');
        return i < 0 ? "minecraft" : id.substring(0, i);
    }

    public String path() {
        int i = id.indexOf(':');
        return i < 0 ? id : id.substring(i + 1);
    }

    /**
     * Joining with "|" gives a per-category key, so the same id under structure and biome stays
     * distinct.
     */
    public String key() {
        return category + "|" + id;
    }
}
