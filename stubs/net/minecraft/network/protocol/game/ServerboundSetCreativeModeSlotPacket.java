// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.ItemStack;

/** Sets a slot of the sender's inventory menu, where the hotbar is 36 to 44. */
public record ServerboundSetCreativeModeSlotPacket(int slotNum, ItemStack itemStack) {
}
