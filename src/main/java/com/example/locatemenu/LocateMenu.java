/*
 * Sets up the server side of the locate menu. At mod start it calls Locator.init and registers two
 * payload types: an open-menu message sent to clients and a locate request sent to the server.
 * Each incoming request goes, with its sender, to Locator.handle. On command registration it
 * deletes any existing root "locate" node and registers its own. Plain "/locate" needs gamemaster
 * permission, calls Locator.authorize and then sends the player the payload from Locator.menuFor.
 * "/locate back" calls Locator.goBack.
 */
package com.example.locatemenu;

import com.mojang.brigadier.tree.CommandNode;

import java.lang.reflect.Field;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

public class LocateMenu implements ModInitializer {
    public static final String MOD_ID = "locatemenu";

    @Override
    public void onInitialize() {
        Locator.init();
        PayloadTypeRegistry.clientboundPlay().register(OpenMenuPayload.TYPE, OpenMenuPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(LocateRequestPayload.TYPE, LocateRequestPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(LocateRequestPayload.TYPE,
                (payload, context) -> Locator.handle(context.player(), payload));

        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, selection) -> {
            // Without this, Brigadier's register would merge into an existing "locate" node,
            // keeping that node's requirement and argument branches next to the new ones.
            removeRootCommand(dispatcher.getRoot(), "locate");
            dispatcher.register(Commands.literal("locate")
                    .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                    .executes(ctx -> {
                        // Throws a command syntax error when the source is not a player, such as
                        // the console, so the command fails there instead of sending anything.
                        ServerPlayer player = ctx.getSource().getPlayerOrException();
                        // Authorize runs before the menu is built and sent, so the player is
                        // already recorded when a request from that menu arrives.
                        Locator.authorize(player);
                        ServerPlayNetworking.send(player, Locator.menuFor(player));
                        return 1;
                    })
                    .then(Commands.literal("back").executes(ctx -> {
                        Locator.goBack(ctx.getSource().getPlayerOrException());
                        return 1;
                    }))
            );
        });
    }

    // Drops a command from Brigadier's tree so it can be re-registered.
    // CommandNode has no public way to remove a child, so the name is
    // removed from each of its child maps through reflection.
    @SuppressWarnings("unchecked")
    private static void removeRootCommand(CommandNode<?> root, String name) {
        // A node is indexed in "children" and also in either "literals" or "arguments", so all
        // three maps are cleared to keep them consistent. Removing a name a map lacks does
        // nothing.
        for (String fieldName : new String[]{"children", "literals", "arguments"}) {
            try {
                Field f = CommandNode.class.getDeclaredField(fieldName);
                f.setAccessible(true);
                ((Map<String, CommandNode<?>>) f.get(root)).remove(name);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // A map that can't be reached is skipped.
            }
        }
    }
}
