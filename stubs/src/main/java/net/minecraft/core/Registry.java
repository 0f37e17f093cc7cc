// Stand-in of the game's Registry: only its type is used, to name registries' keys.
package net.minecraft.core;

public interface Registry<T> {}
