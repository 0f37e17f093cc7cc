// Stand-in of the game's MouseButtonEvent: a mouse button pressed at a point in GUI pixels.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
