/*
 * Carries the server-to-client message with the entries to show and a hasBack flag. CODEC writes
 * the list as a count followed by each element through MenuEntry.CODEC, then the boolean. The TYPE
 * id "locatemenu:open_menu" is registered clientbound in LocateMenu and received in
 * LocateMenuClient.
 */
package com.example.locatemenu;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OpenMenuPayload(List<MenuEntry> entries, boolean hasBack)
        implements CustomPacketPayload {
    public static final Type<OpenMenuPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(LocateMenu.MOD_ID, "open_menu"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenMenuPayload> CODEC =
            StreamCodec.composite(
                    MenuEntry.CODEC.apply(ByteBufCodecs.list()), OpenMenuPayload::entries,
                    ByteBufCodecs.BOOL, OpenMenuPayload::hasBack,
                    OpenMenuPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
