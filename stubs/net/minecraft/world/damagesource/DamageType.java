// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.world.damagesource;

/** A registry entry's value; the registry holds its id. */
public final class DamageType {
}
