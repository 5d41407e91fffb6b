// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.core.component;

import java.util.Map;

/** Components by type, such as the defaults that an item gives each of its stacks. */
public record DataComponentMap(Map<DataComponentType<?>, Object> map) {
    public static final DataComponentMap EMPTY = new DataComponentMap(Map.of());

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) map.get(type);
    }
}
