// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.resources;

/**
 * Holds only the location, without the registry name Minecraft's key also has.
 */
public record ResourceKey<T>(Identifier location) {
}
