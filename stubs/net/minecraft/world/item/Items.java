// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = new Item(Identifier.parse("air"));
    public static final Item DIAMOND_SWORD = new Item(Identifier.parse("diamond_sword"));
    public static final Item WRITTEN_BOOK = new Item(Identifier.parse("written_book"));
    public static final Item WRITABLE_BOOK = new Item(Identifier.parse("writable_book"));
}
