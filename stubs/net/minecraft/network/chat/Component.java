// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.Optional;

public interface Component extends Message {

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    /** Hands each part's text to the consumer with its style merged onto its parent's, until it returns a value. */
    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);

    @FunctionalInterface
    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }
}
