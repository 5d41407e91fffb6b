// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.core.component;

/** The key of one item component, holding values of type T. */
public record DataComponentType<T>(String name) {
    @Override
    public String toString() {
        return name;
    }
}
