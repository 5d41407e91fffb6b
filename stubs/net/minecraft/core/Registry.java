// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final Map<Identifier, Holder.Reference<T>> entries = new LinkedHashMap<>();
    private final Map<TagKey<T>, HolderSet<T>> tags = new HashMap<>();

    public Holder.Reference<T> register(Identifier id, T value) {
        Holder.Reference<T> reference = new Holder.Reference<>(id, value);
        // Registering an id twice here silently replaces the earlier entry, whereas the game's
        // registry rejects a duplicate key.
        entries.put(id, reference);
        return reference;
    }

    public void bindTag(TagKey<T> tag, Identifier... ids) {
        tags.put(tag, new HolderSet<>(tag, Arrays.stream(ids).map(entries::get).toList()));
    }

    public Set<Identifier> keySet() {
        return entries.keySet();
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(entries.get(id));
    }

    public HolderSet<T> getOrThrow(TagKey<T> tag) {
        HolderSet<T> set = tags.get(tag);
        if (set == null) throw new IllegalStateException("Missing tag: " + tag.location());
        return set;
    }
}
