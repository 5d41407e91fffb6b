// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface Holder<T> {

    /** A registry entry; it prints as its id. */
    record Reference<T>(Identifier id, T value) implements Holder<T> {
        @Override
        public String toString() {
            return id.toString();
        }
    }
}
