// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.commands;

/** Handed to command registration; the mod reads nothing from it. */
public final class CommandBuildContext {
}
