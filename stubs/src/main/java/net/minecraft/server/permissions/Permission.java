// Stand-in of the game's Permission: the permission level it needs.
package net.minecraft.server.permissions;

public record Permission(int level) {}
