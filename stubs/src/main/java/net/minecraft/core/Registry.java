// Stand-in for Minecraft's Registry: values in registration order, keyed both ways.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;
import org.jspecify.annotations.Nullable;

public final class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public <V extends T> V register(Identifier id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public @Nullable Identifier getKey(T value) { return byValue.get(value); }
    public @Nullable T getValue(Identifier id) { return byId.get(id); }
    public Set<Identifier> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
    /**
     * This always returns a Reference, even for an unregistered value. Minecraft wraps such a
     * value as a Direct holder.
     */
    public Holder.Reference<T> wrapAsHolder(T value) { return new Holder.Reference<>(this, value); }
    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
