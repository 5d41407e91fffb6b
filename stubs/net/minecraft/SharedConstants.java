// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft;

public final class SharedConstants {
    public static final int TICKS_PER_SECOND = 20;
}
