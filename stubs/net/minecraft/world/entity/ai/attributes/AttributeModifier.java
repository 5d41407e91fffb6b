// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount, Operation operation) {

    /**
     * Lacks Minecraft's ADD_MULTIPLIED_TOTAL.
     */
    public enum Operation {
        ADD_VALUE,
        ADD_MULTIPLIED_BASE
    }
}
