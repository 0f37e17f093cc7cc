// Stand-in of the game's Permissions: the named permissions.
package net.minecraft.server.permissions;

public final class Permissions {
	/** Level 2, the level of an op's cheat commands. */
	public static final Permission COMMANDS_GAMEMASTER = new Permission(2);

	private Permissions() {}
}
