// Stand-in of Brigadier's CommandDispatcher: a tree of literal nodes, parsed a word at a time.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
	private final CommandNode<S> root = new CommandNode<>("", source -> true, null);

	public CommandNode<S> getRoot() {
		return root;
	}

	/** Adds the command to the root; one with the same name is merged into, as Brigadier does. */
	public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
		CommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	/** Walks the words of the line down the tree; a missing, forbidden or incomplete path fails. */
	public int execute(String input, S source) throws CommandSyntaxException {
		CommandNode<S> node = root;
		// The input is trimmed and runs of spaces between words are accepted here, whereas
		// Brigadier expects exactly one space between arguments.
		for (String word : input.trim().split(" +")) {
			node = node.getChild(word);
			if (node == null || !node.canUse(source)) throw unknown();
		}
		if (node.getCommand() == null) throw unknown();
		return node.getCommand().run(new CommandContext<>(source));
	}

	private static CommandSyntaxException unknown() {
		return new CommandSyntaxException("Unknown or incomplete command, see below for error");
	}
}
