// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.resources.Identifier;

public record Item(Identifier id) {
    public static final int ABSOLUTE_MAX_STACK_SIZE = 99;

    /** The components each stack of this item starts with. */
    public DataComponentMap components() {
        return Items.COMPONENTS.getOrDefault(this, DataComponentMap.EMPTY);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
