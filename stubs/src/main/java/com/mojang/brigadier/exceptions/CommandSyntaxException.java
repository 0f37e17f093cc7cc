// Stand-in of Brigadier's CommandSyntaxException: a command that fails, with the message the player sees.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	/**
	 * Takes a plain message here; Brigadier's constructor takes an exception type and a Message.
	 */
	public CommandSyntaxException(String message) {
		super(message);
	}
}
