// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<Registry<T>> registry, Identifier location) {

    public static <T> TagKey<T> create(ResourceKey<Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }
}
