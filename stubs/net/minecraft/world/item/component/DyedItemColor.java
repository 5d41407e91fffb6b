// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb) {
    @Override
    public String toString() {
        return String.format("DyedItemColor[#%06X]", rgb);
    }
}
