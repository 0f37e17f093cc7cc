// Stand-in of the game's EditBox: a one-line text field, typed into at its end.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private Component hint;
	private boolean bordered = true;
	private int textColor = 0xFFE0E0E0;
	private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height);
		this.font = font;
	}

	public void setBordered(boolean bordered) {
		this.bordered = bordered;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	/** Shown, greyed, while the field is empty. */
	public void setHint(Component hint) {
		this.hint = hint;
	}

	/** Every change of the value is reported to the responder. */
	public void setValue(String value) {
		this.value = value;
		if (responder != null) responder.accept(value);
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	@Override
	public boolean charTyped(char c) {
		// Always appends, with no length limit; the game's EditBox inserts at the cursor and caps
		// the value at 32 characters by default.
		setValue(value + c);
		return true;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (event.key() != InputConstants.KEY_BACKSPACE || value.isEmpty()) return false;
		setValue(value.substring(0, value.length() - 1));
		return true;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
		if (bordered) {
			g.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
			g.fill(x, y, x + width, y + height, 0xFF000000);
		}
		if (value.isEmpty() && hint != null) {
			g.text(font, hint, x, y + 1, 0xFF707070, false);
		} else {
			String shown = font.plainSubstrByWidth(value + (isFocused() ? "_" : ""), width);
			g.text(font, shown, x, y + 1, textColor, true);
		}
	}
}
