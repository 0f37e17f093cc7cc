// Stand-in of Brigadier's LiteralArgumentBuilder: builds one literal node and its children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Its then takes only literal builders here; Brigadier's then accepts any ArgumentBuilder,
 * argument nodes included, and it also supports redirects, which this stub lacks.
 */
public class LiteralArgumentBuilder<S> {
	private final String literal;
	private final List<LiteralArgumentBuilder<S>> then = new ArrayList<>();
	private Predicate<S> requirement = source -> true;
	private Command<S> command;

	private LiteralArgumentBuilder(String literal) {
		this.literal = literal;
	}

	public static <S> LiteralArgumentBuilder<S> literal(String name) {
		return new LiteralArgumentBuilder<>(name);
	}

	public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return this;
	}

	public LiteralArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
		then.add(child);
		return this;
	}

	public CommandNode<S> build() {
		CommandNode<S> node = new CommandNode<>(literal, requirement, command);
		for (LiteralArgumentBuilder<S> child : then) node.addChild(child.build());
		return node;
	}
}
