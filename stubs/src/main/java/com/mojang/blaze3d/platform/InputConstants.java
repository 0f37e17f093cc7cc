// Stand-in of the game's InputConstants: GLFW's key and mouse codes, and the key types.
package com.mojang.blaze3d.platform;

public final class InputConstants {
	public static final int KEY_1 = 49;
	public static final int KEY_2 = 50;
	public static final int KEY_Z = 90;
	public static final int KEY_ESCAPE = 256;
	public static final int KEY_BACKSPACE = 259;
	public static final int KEY_NUMPAD1 = 321;
	public static final int KEY_NUMPAD2 = 322;
	public static final int MOUSE_BUTTON_LEFT = 0;

	private InputConstants() {}

	public enum Type { KEYSYM, SCANCODE, MOUSE }
}
