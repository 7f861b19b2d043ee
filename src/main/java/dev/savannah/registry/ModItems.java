/*
 * Registers one spawn egg per species, three other items and a creative tab that lists them all.
 * Each spawnEgg call registers the egg and also appends it to SPAWN_EGGS while the static fields
 * initialize. The tab's display callback reads that list later. ITEMS and TABS are both attached
 * to the mod bus in register.
 */
package dev.savannah.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Item registrations: one spawn egg per animal species plus a small set of drops and a
 * creative-mode tab.
 */
public final class ModItems {
    private ModItems() {
    }

    /**
     * Items are registered under the savannah namespace.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("savannah");
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "savannah");

    /**
     * This list must be declared above the egg fields: static initializers run top to bottom, and
     * spawnEgg adds to it, so moving it lower would leave it null when the first egg is created.
     */
    private static final List<DeferredItem<? extends Item>> SPAWN_EGGS = new ArrayList<>();

    /**
     * Registered as savannah:gazelle_spawn_egg by the naming rule in spawnEgg.
     */
    public static final DeferredItem<SpawnEggItem> GAZELLE_SPAWN_EGG = spawnEgg("gazelle", ModEntities.GAZELLE);

    public static final DeferredItem<SpawnEggItem> WILDEBEEST_SPAWN_EGG = spawnEgg("wildebeest", ModEntities.WILDEBEEST);

    public static final DeferredItem<SpawnEggItem> LION_SPAWN_EGG = spawnEgg("lion", ModEntities.LION);

    public static final DeferredItem<SpawnEggItem> LIONESS_SPAWN_EGG = spawnEgg("lioness", ModEntities.LIONESS);

    public static final DeferredItem<SpawnEggItem> HYENA_SPAWN_EGG = spawnEgg("hyena", ModEntities.HYENA);

    public static final DeferredItem<SpawnEggItem> ELEPHANT_SPAWN_EGG = spawnEgg("elephant", ModEntities.ELEPHANT);

    public static final DeferredItem<SpawnEggItem> CROCODILE_SPAWN_EGG = spawnEgg("crocodile", ModEntities.CROCODILE);

    public static final DeferredItem<SpawnEggItem> CHEETAH_SPAWN_EGG = spawnEgg("cheetah", ModEntities.CHEETAH);

    public static final DeferredItem<SpawnEggItem> VULTURE_SPAWN_EGG = spawnEgg("vulture", ModEntities.VULTURE);

    /**
     * Raw meat restores 2 nutrition with a 0.3 saturation modifier, while the cooked version below
     * gives 6 and 0.8.
     */
    public static final DeferredItem<Item> RAW_GAZELLE = ITEMS.registerItem("raw_gazelle",
            props -> new Item(props.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).build())));

    public static final DeferredItem<Item> COOKED_GAZELLE = ITEMS.registerItem("cooked_gazelle",
            props -> new Item(props.food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.8F).build())));

    /**
     * A plain item with default properties and no behaviour of its own.
     */
    public static final DeferredItem<Item> IVORY = ITEMS.registerItem("ivory", Item::new);

    /**
     * The tab sits after the vanilla spawn-egg tab, and its icon supplier resolves the lion egg
     * only when the icon is needed.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("savannah",
            () -> CreativeModeTab.builder().title(Component.translatable("itemGroup.savannah"))
                    .withTabsBefore(CreativeModeTabs.SPAWN_EGGS)
                    .icon(() -> LION_SPAWN_EGG.get().getDefaultInstance())
                    .displayItems((params, output) -> {
                        // Eggs appear in the order they were added, which is the field order
                        // above, gazelle first and vulture last; the three drops follow them.
                        SPAWN_EGGS.forEach(e -> output.accept(e.get()));
                        output.accept(RAW_GAZELLE.get());
                        output.accept(COOKED_GAZELLE.get());
                        output.accept(IVORY.get());
                    })
                    .build());

    /**
     * Registers a species spawn egg and returns it. Also collects it into the creative tab's
     * display list.
     */
    private static DeferredItem<SpawnEggItem> spawnEgg(String name, DeferredHolder<EntityType<?>, ? extends EntityType<?>> type) {
        // type.get() runs inside the factory, so the entity holder is resolved only when the item
        // is built, not when this field initializes.
        DeferredItem<SpawnEggItem> egg = ITEMS.registerItem(name + "_spawn_egg",
                props -> new SpawnEggItem(props.spawnEgg(type.get())));
        SPAWN_EGGS.add(egg);
        return egg;
    }

    /**
     * Both registers need the bus: ITEMS holds the eggs and drops, and TABS holds the creative
     * tab.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        TABS.register(modBus);
    }
}
