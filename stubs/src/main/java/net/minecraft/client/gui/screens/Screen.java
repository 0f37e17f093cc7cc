// Stand-in of the game's Screen: sized on opening, with widgets, focus and input.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;
	private final List<AbstractWidget> renderables = new ArrayList<>();
	private AbstractWidget focused;

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return title;
	}

	/** Called on each opening: forgets the widgets, takes the size, and lets the screen lay itself out. */
	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		renderables.clear();
		focused = null;
		init();
	}

	protected void init() {
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		renderables.add(widget);
		return widget;
	}

	protected void setInitialFocus(AbstractWidget widget) {
		setFocused(widget);
	}

	private void setFocused(AbstractWidget widget) {
		if (focused != null) focused.setFocused(false);
		focused = widget;
		if (widget != null) widget.setFocused(true);
	}

	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
		for (AbstractWidget widget : renderables) widget.extractRenderState(g, mouseX, mouseY, delta);
	}

	/** A click on a widget focuses it. */
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		for (AbstractWidget widget : renderables) {
			// Any button focuses the widget under the mouse, and the widget never sees the click;
			// the game passes the click to each child and focuses the first one that accepts it.
			if (widget.isMouseOver(event.x(), event.y())) {
				setFocused(widget);
				return true;
			}
		}
		return false;
	}

	/** Escape closes the screen; other keys go to the focused widget. */
	public boolean keyPressed(KeyEvent event) {
		// Escape always closes here; the game's screen closes only when shouldCloseOnEsc allows
		// it, and Tab and the arrow keys move the focus.
		if (event.key() == InputConstants.KEY_ESCAPE) {
			onClose();
			return true;
		}
		return focused != null && focused.keyPressed(event);
	}

	public boolean charTyped(char c) {
		return focused != null && focused.charTyped(c);
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	public void onClose() {
		minecraft.gui.setScreen(null);
	}

	public boolean isPauseScreen() {
		return true;
	}
}
