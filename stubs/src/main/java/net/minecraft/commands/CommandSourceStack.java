// Stand-in of the game's CommandSourceStack: who runs a command, with what permissions, and where replies go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack {
	private final ServerPlayer player;
	private final PermissionSet permissions;
	private final Consumer<Component> output;

	/** player is null for the server console. */
	public CommandSourceStack(ServerPlayer player, PermissionSet permissions, Consumer<Component> output) {
		this.player = player;
		this.permissions = permissions;
		this.output = output;
	}

	public PermissionSet permissions() {
		return permissions;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
		return player;
	}

	public void sendSystemMessage(Component message) {
		output.accept(message);
	}

	public void sendFailure(Component message) {
		// A failure reaches the output as it is here; the game colours it red first.
		output.accept(message);
	}
}
