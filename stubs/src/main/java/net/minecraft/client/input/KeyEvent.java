// Stand-in of the game's KeyEvent: a key pressed, by GLFW code.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {}
