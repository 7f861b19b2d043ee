/*
 * Checks registration counts, the creative tab and the spawn eggs against the loaded registries.
 * Every species in ModEntities.ALL gets default attributes, a placement type and the expected
 * spawn-rule result on one block. Each species' egg, found by its entity path plus "_spawn_egg",
 * must spawn that species. All tests share one static level.
 */
package dev.savannah.registry;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import com.google.gson.JsonParser;

import dev.savannah.example.SavannahExample;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.*;

import org.junit.jupiter.api.Test;

/** Loading, the creative tab and the spawn eggs. */
class LoadingTest {
    /**
     * Static, so all tests in the class share this one level.
     */
    private static final ServerLevel LEVEL = SavannahExample.flatWorld(8);

    /**
     * Counts registry ids in the savannah namespace.
     */
    private static long ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("savannah")).count();
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void loadRegistersEverySpecies() {
        assertEquals(9, ModEntities.registeredCount());
        // ModSounds defines 34 events: 3 for each species, plus roar x2, lament, laugh, trumpet, bite, hiss.
        assertEquals(34, ours(BuiltInRegistries.SOUND_EVENT));
        // 12 items: nine spawn eggs plus raw gazelle, cooked gazelle and ivory, matching the tab
        // list below.
        assertEquals(12, ours(BuiltInRegistries.ITEM));
        BlockPos grass = new BlockPos(0, 1, 0);
        for (var holder : ModEntities.ALL) {
            // A raw type lets the generic attribute and spawn calls accept each holder's type.
            EntityType type = holder.get();
            assertTrue(DefaultAttributes.getSupplier(type).hasAttribute(Attributes.MAX_HEALTH), type.toString());
            assertNotNull(SpawnPlacements.getPlacementType(type), type.toString());
            // The vanilla animal rule takes grass; the crocodile's own rule does not.
            assertEquals(holder != ModEntities.CROCODILE, SpawnPlacements.checkSpawnRules(type, LEVEL,
                    EntitySpawnReason.NATURAL, grass, RandomSource.create()), type.toString());
        }
    }

    @Test
    void tabShowsEggsThenDrops() throws IOException {
        CreativeModeTab tab = ModItems.TAB.get();
        List<String> names = tab.getDisplayItems().stream()
                .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
        // Order matters: the nine eggs come first, then the three drops.
        assertEquals(List.of("gazelle_spawn_egg", "wildebeest_spawn_egg", "lion_spawn_egg", "lioness_spawn_egg",
                "hyena_spawn_egg", "elephant_spawn_egg", "crocodile_spawn_egg", "cheetah_spawn_egg",
                "vulture_spawn_egg", "raw_gazelle", "cooked_gazelle", "ivory"), names);
        assertSame(ModItems.LION_SPAWN_EGG.get(), tab.getIconItem().getItem());
        assertEquals("itemGroup.savannah", tab.getDisplayName().getString());
        // The leading slash makes the path absolute on the classpath; a missing file fails with an
        // exception.
        try (var lang = new InputStreamReader(LoadingTest.class.getResourceAsStream("/assets/savannah/lang/en_us.json"))) {
            assertEquals("Savannah", JsonParser.parseReader(lang).getAsJsonObject().get("itemGroup.savannah").getAsString());
        }
    }

    @Test
    void eachEggSpawnsItsSpecies() {
        ServerPlayer player = SavannahExample.player(LEVEL, 0, -6);
        for (var holder : ModEntities.ALL) {
            String name = BuiltInRegistries.ENTITY_TYPE.getKey(holder.get()).getPath();
            // The egg id is derived from the entity path, so an egg registered under another name
            // is missed.
            Item egg = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("savannah", name + "_spawn_egg"));
            Entity spawned = SavannahExample.useEgg(LEVEL, player, new ItemStack(egg), 3, 3);
            assertSame(holder.get(), spawned.getType(), name);
            // Each species must land at height 1.0.
            assertEquals(1.0, spawned.getY(), 1e-6, name);
        }
    }
}
