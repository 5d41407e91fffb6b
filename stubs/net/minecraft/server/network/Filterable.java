// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.server.network;

import java.util.Optional;

/** A text as written, with the version a chat filter left of it, if any. */
public record Filterable<T>(T raw, Optional<T> filtered) {

    public static <T> Filterable<T> passThrough(T value) {
        return new Filterable<>(value, Optional.empty());
    }

    @Override
    public String toString() {
        return String.valueOf(raw);
    }
}
