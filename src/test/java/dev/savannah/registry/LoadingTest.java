package dev.savannah.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.savannah.example.SavannahExample;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;

import org.junit.jupiter.api.Test;

/** J1–J3: loading, the creative tab and the spawn eggs. */
class LoadingTest {
    private static final ServerLevel LEVEL = SavannahExample.flatWorld(8);

    private static long count(Iterable<?> registry, java.util.function.Function<Object, Identifier> key) {
        long n = 0;
        for (Object value : registry) {
            if (key.apply(value).getNamespace().equals("savannah")) n++;
        }
        return n;
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void j1LoadRegistersEverySpecies() {
        assertEquals(9, ModEntities.registeredCount());
        // ModSounds defines 34 events: 3 for each species, plus roar x2, lament, laugh, trumpet, bite, hiss.
        assertEquals(34, count(BuiltInRegistries.SOUND_EVENT, v -> BuiltInRegistries.SOUND_EVENT.getKey((net.minecraft.sounds.SoundEvent) v)));
        assertEquals(12, count(BuiltInRegistries.ITEM, v -> BuiltInRegistries.ITEM.getKey((Item) v)));
        BlockPos grass = new BlockPos(0, 1, 0);
        for (var holder : ModEntities.ALL) {
            EntityType type = holder.get();
            assertTrue(DefaultAttributes.getSupplier(type).hasAttribute(Attributes.MAX_HEALTH), type.toString());
            assertSame(SpawnPlacementTypes.ON_GROUND, SpawnPlacements.getPlacementType(type));
            assertSame(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SpawnPlacements.getHeightmapType(type));
            // The vanilla animal rule takes grass; the crocodile's own rule does not.
            assertEquals(holder != ModEntities.CROCODILE, SpawnPlacements.checkSpawnRules(type, LEVEL,
                    EntitySpawnReason.NATURAL, grass, RandomSource.create()), type.toString());
        }
    }

    @Test
    void j2TabShowsEggsThenDrops() {
        CreativeModeTab tab = ModItems.TAB.get();
        List<String> names = tab.getDisplayItems().stream()
                .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
        assertEquals(List.of("gazelle_spawn_egg", "wildebeest_spawn_egg", "lion_spawn_egg", "lioness_spawn_egg",
                "hyena_spawn_egg", "elephant_spawn_egg", "crocodile_spawn_egg", "cheetah_spawn_egg",
                "vulture_spawn_egg", "raw_gazelle", "cooked_gazelle", "ivory"), names);
        assertSame(ModItems.LION_SPAWN_EGG.get(), tab.getIconItem().getItem());
        assertEquals("itemGroup.savannah", tab.getDisplayName().getString());
    }

    @Test
    void j3EachEggSpawnsItsSpecies() {
        ServerPlayer player = SavannahExample.player(LEVEL, 0, -6);
        for (var holder : ModEntities.ALL) {
            String name = BuiltInRegistries.ENTITY_TYPE.getKey(holder.get()).getPath();
            Item egg = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("savannah", name + "_spawn_egg"));
            Entity spawned = SavannahExample.useEgg(LEVEL, player, new ItemStack(egg), 3, 3);
            assertNotNull(spawned, name);
            assertSame(holder.get(), spawned.getType());
            assertEquals(1.0, spawned.getY(), 1e-6, name);
            assertFalse(spawned.isRemoved());
        }
    }
}
