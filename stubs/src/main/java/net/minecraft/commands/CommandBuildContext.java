// Stand-in of the game's CommandBuildContext: the registries that command arguments read (none here).
package net.minecraft.commands;

public final class CommandBuildContext {}
