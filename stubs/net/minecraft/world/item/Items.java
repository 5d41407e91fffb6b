// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = new Item(Identifier.parse("air"));
    public static final Item DIAMOND_SWORD = new Item(Identifier.parse("diamond_sword"));
    public static final Item WRITTEN_BOOK = new Item(Identifier.parse("written_book"));
    public static final Item WRITABLE_BOOK = new Item(Identifier.parse("writable_book"));

    /** The items whose stacks start with components: a diamond sword is damageable. */
    static final Map<Item, DataComponentMap> COMPONENTS = new HashMap<>();

    static {
        // Only damage components here; Minecraft's sword starts with more, such as attribute
        // modifiers.
        Map<DataComponentType<?>, Object> sword = new LinkedHashMap<>();
        sword.put(DataComponents.MAX_DAMAGE, 1561);
        sword.put(DataComponents.DAMAGE, 0);
        COMPONENTS.put(DIAMOND_SWORD, new DataComponentMap(sword));
    }
}
