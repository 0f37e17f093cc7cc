// Stand-in of the game's Commands: the server's command tree, with the game's own /locate in it.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permissions;

public class Commands {
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	/** Registers the game's commands, then lets the mods register theirs, as Fabric API does. */
	public Commands() {
		// The game's own /locate, reduced to its two subcommands: each only says which it is.
		dispatcher.register(literal("locate")
				.requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
				.then(builtIn("structure"))
				.then(builtIn("biome")));
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext(), CommandSelection.INTEGRATED);
	}

	private static LiteralArgumentBuilder<CommandSourceStack> builtIn(String name) {
		return literal(name).executes(ctx -> {
			ctx.getSource().sendSystemMessage(Component.literal("The game's own /locate " + name + " ran"));
			return 1;
		});
	}

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	/** Runs a typed line, with or without its slash; a failure goes back to the source. */
	public void performPrefixedCommand(CommandSourceStack source, String command) {
		try {
			dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
		} catch (CommandSyntaxException e) {
			source.sendFailure(Component.literal(e.getMessage()));
		}
	}

	public enum CommandSelection { ALL, DEDICATED, INTEGRATED }
}
