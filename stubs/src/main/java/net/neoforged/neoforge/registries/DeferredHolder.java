// Stand-in for NeoForge's DeferredHolder: a registry entry that binds when its registry fires.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;
import org.jspecify.annotations.Nullable;

public class DeferredHolder<R, T extends R> implements Supplier<T>, Holder<R> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final Identifier id;
    private @Nullable T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    public Identifier getId() { return id; }
    public boolean isBound() { return value != null; }

    /**
     * Only DeferredRegister binds values here, during its event; NeoForge's holder instead looks
     * the value up in the registry.
     */
    void bind(T value) { this.value = value; }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry object not bound yet: " + id);
        return value;
    }

    @Override public R value() { return get(); }

    @SuppressWarnings("unchecked")
    @Override
    public boolean is(TagKey<R> tag) {
        Registry<R> registry = (Registry<R>) BuiltInRegistries.byKey(registryKey);
        return registry != null && registry.wrapAsHolder(get()).is(tag);
    }

}
