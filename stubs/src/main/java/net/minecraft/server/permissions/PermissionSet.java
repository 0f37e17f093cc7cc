// Stand-in of the game's PermissionSet: the permission level a command source has.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
	public boolean hasPermission(Permission permission) {
		return level >= permission.level();
	}
}
