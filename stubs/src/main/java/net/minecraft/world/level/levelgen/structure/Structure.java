// Stand-in of the game's Structure: the stand-in places structures by their structure set alone.
package net.minecraft.world.level.levelgen.structure;

public class Structure {}
