// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.world.inventory;

public final class InventoryMenu {
    public static final int USE_ROW_SLOT_START = 36;
}
