/*
 * Bootstraps the mod on the mod event bus. The constructor hands the bus to the sound, entity and
 * item registries, then subscribes the attribute and spawn-placement handlers in ModEntities to
 * their registration events. At common setup it logs two counts taken from ModEntities as a load
 * check.
 */
package dev.savannah;

import com.mojang.logging.LogUtils;

import dev.savannah.registry.ModEntities;
import dev.savannah.registry.ModItems;
import dev.savannah.registry.ModSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

import org.slf4j.Logger;

/**
 * Savannah mod entry point. Registers the mod's sounds, entities and items and
 * wires up entity attributes and spawn placements.
 */
@Mod(Savannah.MODID)
public final class Savannah {

    /**
     * Mod id. The client entry point and the vulture perch key repeat this literal, so they must
     * change together with it.
     */
    public static final String MODID = "savannah";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Savannah(final IEventBus modEventBus, final ModContainer modContainer) {
        // Register deferred registers.
        ModSounds.register(modEventBus);
        ModEntities.register(modEventBus);
        ModItems.register(modEventBus);

        // Entity attributes + spawn placements.
        modEventBus.addListener(EntityAttributeCreationEvent.class, ModEntities::registerAttributes);
        // The constructor only subscribes these handlers; they run later, when the game fires each
        // event.
        modEventBus.addListener(RegisterSpawnPlacementsEvent.class, ModEntities::registerSpawnPlacements);

        modEventBus.addListener(FMLCommonSetupEvent.class, e ->
                LOGGER.info("Savannah loaded: {}/{} animal entity types registered",
                        ModEntities.registeredCount(), ModEntities.ALL.size()));
    }
}
