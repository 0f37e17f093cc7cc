// Stand-in of the game's AbstractWidget: a rectangle on a screen that can hold the focus.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

public abstract class AbstractWidget {
	protected final int x, y, width, height;
	private boolean focused;

	protected AbstractWidget(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public abstract void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta);

	public boolean isMouseOver(double mouseX, double mouseY) {
		// Counts every widget here; the game's check also requires the widget to be active and
		// visible.
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public boolean keyPressed(KeyEvent event) {
		return false;
	}

	public boolean charTyped(char c) {
		return false;
	}
}
