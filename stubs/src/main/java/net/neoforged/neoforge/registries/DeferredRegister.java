// Stand-in for NeoForge's DeferredRegister: collects entries; registers and binds them on its RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modId) { return new DeferredRegister<>(key, modId); }
    public static Entities createEntities(String modId) { return new Entities(modId); }
    public static Items createItems(String modId) { return new Items(modId); }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return add(new DeferredHolder<>(registryKey, Identifier.fromNamespaceAndPath(namespace, name)), supplier);
    }

    /**
     * NeoForge throws on a repeated name; this keeps both entries, and the registry later sees
     * that id twice.
     */
    protected <I extends T, H extends DeferredHolder<T, I>> H add(H holder, Supplier<? extends I> supplier) {
        entries.put(holder, supplier);
        return holder;
    }

    public String getNamespace() { return namespace; }

    /**
     * NeoForge also refuses a second bus and entries added after the event; this stub checks
     * neither.
     */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, this::onRegister);
    }

    @SuppressWarnings("unchecked")
    private void onRegister(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        Registry<T> registry = (Registry<T>) event.getRegistry();
        entries.forEach((holder, supplier) -> {
            T value = supplier.get();
            registry.register(holder.getId(), value);
            ((DeferredHolder<T, T>) holder).bind(value);
        });
    }

    public static class Entities extends DeferredRegister<EntityType<?>> {
        protected Entities(String modId) { super(Registries.ENTITY_TYPE, modId); }

        public <E extends Entity> DeferredHolder<EntityType<?>, EntityType<E>> registerEntityType(
                String name, EntityType.EntityFactory<E> factory, MobCategory category, UnaryOperator<EntityType.Builder<E>> builder) {
            return register(name, () -> builder.apply(EntityType.Builder.of(factory, category)).build());
        }
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String modId) { super(Registries.ITEM, modId); }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory) {
            // The properties get no item id here, whereas NeoForge sets one from the name.
            return add(new DeferredItem<>(Identifier.fromNamespaceAndPath(getNamespace(), name)), () -> factory.apply(new Item.Properties()));
        }
    }
}
