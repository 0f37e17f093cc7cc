// Stand-in of Brigadier's CommandNode: one word of a command, with its children, requirement and command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Concrete here and always a literal, unlike Brigadier, where CommandNode is abstract and has
 * root, literal and argument subclasses.
 */
public class CommandNode<S> {
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private final Map<String, CommandNode<S>> literals = new LinkedHashMap<>();
	// The stand-in has literal nodes only, so this map stays empty.
	private final Map<String, CommandNode<S>> arguments = new LinkedHashMap<>();
	private final String name;
	private final Predicate<S> requirement;
	private Command<S> command;

	public CommandNode(String name, Predicate<S> requirement, Command<S> command) {
		this.name = name;
		this.requirement = requirement;
		this.command = command;
	}

	public Command<S> getCommand() {
		return command;
	}

	public Collection<CommandNode<S>> getChildren() {
		return children.values();
	}

	public CommandNode<S> getChild(String name) {
		return children.get(name);
	}

	public boolean canUse(S source) {
		return requirement.test(source);
	}

	/** A child of the same name takes the new command and the new grandchildren; the rest stays. */
	public void addChild(CommandNode<S> node) {
		CommandNode<S> child = children.get(node.name);
		if (child == null) {
			children.put(node.name, node);
			literals.put(node.name, node);
			return;
		}
		if (node.command != null) child.command = node.command;
		for (CommandNode<S> grandchild : node.getChildren()) child.addChild(grandchild);
	}
}
