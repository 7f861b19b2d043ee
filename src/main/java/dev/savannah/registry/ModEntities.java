/*
 * Registers nine animal entity types through one deferred register and exposes hooks for their
 * attributes and spawn placements. The holders in ALL stay unresolved until register(modBus)
 * attaches ENTITIES to the mod bus and the registry is populated. Only after that may
 * registerAttributes and registerSpawnPlacements run, because both call get() on the holders. ALL
 * is the shared list that registeredCount and the spawn-placement loop walk.
 */
package dev.savannah.registry;

import dev.savannah.entity.Cheetah;
import dev.savannah.entity.Crocodile;
import dev.savannah.entity.Elephant;
import dev.savannah.entity.Gazelle;
import dev.savannah.entity.Hyena;
import dev.savannah.entity.Lion;
import dev.savannah.entity.Lioness;
import dev.savannah.entity.Vulture;
import dev.savannah.entity.Wildebeest;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Entity registrations for the savannah: entity types, their attributes and spawn placements.
 */
public final class ModEntities {
    private ModEntities() {
    }

    /**
     * Every type below is registered under the savannah namespace, so the gazelle becomes
     * savannah:gazelle.
     */
    public static final DeferredRegister.Entities ENTITIES =
            DeferredRegister.createEntities("savannah");

    /**
     * sized takes hitbox width then height in blocks, so the gazelle is 0.6 wide and 1.3 tall;
     * every species here uses the CREATURE category.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Gazelle>> GAZELLE =
            ENTITIES.registerEntityType("gazelle", Gazelle::new, MobCategory.CREATURE,
                    b -> b.sized(0.6F, 1.3F));

    public static final DeferredHolder<EntityType<?>, EntityType<Wildebeest>> WILDEBEEST =
            ENTITIES.registerEntityType("wildebeest", Wildebeest::new, MobCategory.CREATURE,
                    b -> b.sized(1.1F, 1.75F));

    public static final DeferredHolder<EntityType<?>, EntityType<Lion>> LION =
            ENTITIES.registerEntityType("lion", Lion::new, MobCategory.CREATURE,
                    b -> b.sized(0.95F, 1.7F));

    public static final DeferredHolder<EntityType<?>, EntityType<Lioness>> LIONESS =
            ENTITIES.registerEntityType("lioness", Lioness::new, MobCategory.CREATURE,
                    b -> b.sized(0.85F, 1.5F));

    public static final DeferredHolder<EntityType<?>, EntityType<Hyena>> HYENA =
            ENTITIES.registerEntityType("hyena", Hyena::new, MobCategory.CREATURE,
                    b -> b.sized(0.7F, 1.15F));

    public static final DeferredHolder<EntityType<?>, EntityType<Elephant>> ELEPHANT =
            ENTITIES.registerEntityType("elephant", Elephant::new, MobCategory.CREATURE,
                    b -> b.sized(2.2F, 3.4F));

    /**
     * The crocodile is the only species whose hitbox is wider than it is tall, at 1.6 by 1.0.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Crocodile>> CROCODILE =
            ENTITIES.registerEntityType("crocodile", Crocodile::new, MobCategory.CREATURE,
                    b -> b.sized(1.6F, 1.0F));

    public static final DeferredHolder<EntityType<?>, EntityType<Cheetah>> CHEETAH =
            ENTITIES.registerEntityType("cheetah", Cheetah::new, MobCategory.CREATURE,
                    b -> b.sized(0.65F, 1.15F));

    public static final DeferredHolder<EntityType<?>, EntityType<Vulture>> VULTURE =
            ENTITIES.registerEntityType("vulture", Vulture::new, MobCategory.CREATURE,
                    b -> b.sized(0.7F, 0.95F));

    /** All registered animal entity types. */
    public static final List<DeferredHolder<EntityType<?>, ? extends EntityType<? extends Animal>>> ALL =
            List.of(GAZELLE, WILDEBEEST, LION, LIONESS, HYENA, ELEPHANT, CROCODILE, CHEETAH, VULTURE);

    /** How many of the animal species have been registered. */
    public static long registeredCount() {
        // isBound turns true once the registry has filled a holder, so this returns 0 before
        // registration and 9 after it, one for each entry in ALL.
        return ALL.stream().filter(DeferredHolder::isBound).count();
    }

    /**
     * Pairs each type with the attribute map built by its own class; every get() here needs the
     * holders to be bound already.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(GAZELLE.get(), Gazelle.createAttributes()
                .build());
        event.put(WILDEBEEST.get(), Wildebeest.createAttributes()
                .build());
        event.put(LION.get(), Lion.createAttributes()
                .build());
        event.put(LIONESS.get(), Lioness.createAttributes()
                .build());
        event.put(HYENA.get(), Hyena.createAttributes()
                .build());
        event.put(ELEPHANT.get(), Elephant.createAttributes()
                .build());
        event.put(CROCODILE.get(), Crocodile.createAttributes()
                .build());
        event.put(CHEETAH.get(), Cheetah.createAttributes()
                .build());
        event.put(VULTURE.get(), Vulture.createAttributes()
                .build());
    }

    /**
     * The raw EntityType cast in the loop gets past the generic check on registerGroundSpawn, and
     * these suppressions silence the warnings it raises.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // Every species except the crocodile uses the vanilla Animal.checkAnimalSpawnRules.
        for (DeferredHolder<EntityType<?>, ? extends EntityType<? extends Animal>> species : ALL) {
            // An identity check against the CROCODILE holder; it is skipped here so that its own
            // predicate, registered below, is the only one it gets.
            if (species == CROCODILE) continue;
            // Every other species is handed to the shared ground-spawn helper.
            registerGroundSpawn(event, (EntityType) species.get());
        }

        // The crocodile has its own spawn predicate.
        event.register(CROCODILE.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Crocodile::checkCrocodileSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    /**
     * Ground placement on the MOTION_BLOCKING_NO_LEAVES heightmap, so the spawn height ignores
     * leaf blocks; REPLACE overrides any placement already registered for the type.
     */
    private static <T extends Animal> void registerGroundSpawn(RegisterSpawnPlacementsEvent event,
            EntityType<T> species) {
        event.register(species, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Animal::checkAnimalSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    /**
     * Must be called with the mod bus so that the holders above get bound.
     */
    public static void register(IEventBus modBus) {
        ENTITIES.register(modBus);
    }
}
