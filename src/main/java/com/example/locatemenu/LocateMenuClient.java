/*
 * Handles the client side of the locate menu. An arriving open-menu payload is stored with
 * ClientState.update, and then HomeScreen opens. A key mapping, defaulting to the Z key, is
 * registered in the mod's own category. On each tick, every buffered press sends "/locate" to the
 * server when a player exists and no screen is open, and the server answers with the menu payload.
 * teleportTo goes the other way: it sends the chosen entry's category and id to the server, closes
 * the screen and shows a "Searching for ..." overlay.
 */
package com.example.locatemenu;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class LocateMenuClient implements ClientModInitializer {
    private static KeyMapping openKey;

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(OpenMenuPayload.TYPE, (payload, context) -> {
            ClientState.update(payload);
            context.client().gui.setScreen(new HomeScreen());
        });

        KeyMapping.Category category = KeyMapping.Category.register(
                Identifier.fromNamespaceAndPath(LocateMenu.MOD_ID, "main"));
        openKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.locatemenu.open", keyType(), keyZ(), category));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop drains every press counted since the last tick. Presses made while a screen
            // is open are consumed and dropped rather than queued.
            while (openKey.consumeClick()) {
                if (client.player != null && client.gui.screen() == null) {
                    client.player.connection.sendCommand("locate");
                }
            }
        });
    }

    // Looks up the keyboard key type under either of its known enum names.
    private static InputConstants.Type keyType() {
        // valueOf throws IllegalArgumentException for a name the enum lacks, so the first spelling
        // that exists is returned.
        for (String name : new String[]{"KEYBOARD", "KEYSYM"}) {
            try {
                return InputConstants.Type.valueOf(name);
            } catch (IllegalArgumentException ignored) {
                // That name doesn't exist; try the next spelling.
            }
        }
        // Reached only when neither name exists; the first declared constant is used instead.
        return InputConstants.Type.values()[0];
    }

    private static int keyZ() {
        try {
            // Reads the static KEY_Z field by reflection. If the field is absent, one of two fixed
            // codes is picked by the key type name that keyType found.
            return InputConstants.class.getField("KEY_Z").getInt(null);
        } catch (ReflectiveOperationException ignored) {
            return keyType().name().equals("KEYBOARD") ? 29 : 90;
        }
    }

    public static void teleportTo(MenuEntry e) {
        // The entry is remembered before the request is sent and the screen closed.
        ClientState.remember(e);
        ClientPlayNetworking.send(new LocateRequestPayload(e.category(), e.id()));
        Minecraft mc = Minecraft.getInstance();
        mc.gui.setScreen(null);
        if (mc.player != null) {
            mc.player.sendOverlayMessage(Component.literal("Searching for ")
                    .append(Visuals.name(e)).append("...").withColor(0xFFD86B));
        }
    }
}
