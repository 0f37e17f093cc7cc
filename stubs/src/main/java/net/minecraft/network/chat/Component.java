// Stand-in of the game's Component (with MutableComponent's members): styled text with appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public final class Component {
	private final String text;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	private Component(String text) {
		this.text = text;
	}

	public static Component literal(String text) {
		return new Component(text);
	}

	/** The stand-in has no game language, so the fallback is the text. */
	public static Component translatableWithFallback(String key, String fallback) {
		return new Component(fallback);
	}

	public Component append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public Component append(String text) {
		return append(literal(text));
	}

	public Component withStyle(Style style) {
		this.style = style.applyTo(this.style);
		return this;
	}

	/** An RGB colour. */
	public Component withColor(int rgb) {
		style = style.withColor(rgb);
		return this;
	}

	public String getString() {
		StringBuilder sb = new StringBuilder();
		visit((style, text) -> sb.append(text));
		return sb.toString();
	}

	/** Stand-in only: each part's text with its style, siblings taking what they leave unset from their parent. */
	public void visit(BiConsumer<Style, String> out) {
		visit(Style.EMPTY, out);
	}

	private void visit(Style parent, BiConsumer<Style, String> out) {
		Style own = style.applyTo(parent);
		out.accept(own, text);
		for (Component sibling : siblings) sibling.visit(own, out);
	}
}
