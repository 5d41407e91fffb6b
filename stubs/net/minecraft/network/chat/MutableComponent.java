// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

/** A literal text with a style and the components appended after it. */
public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> modifier) {
        style = modifier.apply(style);
        return this;
    }

    @Override
    public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style merged = style.applyTo(parent);
        Optional<T> result = consumer.accept(merged, text);
        for (int i = 0; i < siblings.size() && result.isEmpty(); i++) {
            result = siblings.get(i).visit(consumer, merged);
        }
        return result;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        visit((style, string) -> {
            sb.append(string);
            return Optional.empty();
        }, Style.EMPTY);
        return sb.toString();
    }

    /** The text, each styled part led by its style in brackets, e.g. [green bold]First. */
    @Override
    public String toString() {
        // Minecraft's toString prints the component tree instead; this bracketed form exists only
        // in this stub.
        StringBuilder sb = new StringBuilder();
        visit((style, string) -> {
            if (!string.isEmpty() && !style.toString().isEmpty()) sb.append('[').append(style).append(']');
            sb.append(string);
            return Optional.empty();
        }, Style.EMPTY);
        return sb.toString();
    }
}
