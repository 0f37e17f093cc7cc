/*
 * Carries a client-to-server request naming one menu entry by its category and id. CODEC writes
 * both as UTF-8 strings in that order and rebuilds the record through its constructor. The TYPE id
 * "locatemenu:locate_request" is the key that both sides register the codec under.
 */
package com.example.locatemenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record LocateRequestPayload(String category, String id)
        implements CustomPacketPayload {
    public static final Type<LocateRequestPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(LocateMenu.MOD_ID, "locate_request"));

    public static final StreamCodec<RegistryFriendlyByteBuf, LocateRequestPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, LocateRequestPayload::category,
                    ByteBufCodecs.STRING_UTF8, LocateRequestPayload::id,
                    LocateRequestPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
