// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.core;

import java.util.List;

import net.minecraft.tags.TagKey;

/** The entries a tag holds. */
public record HolderSet<T>(TagKey<T> key, List<Holder.Reference<T>> contents) {
}
