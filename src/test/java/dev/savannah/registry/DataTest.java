/*
 * Checks the mod's data against the running game: spawn rules on sand, the biome modifier's
 * species list, each species' hurt and death sounds, sounds.json against the registered events and
 * the .ogg files on the classpath, and food values, the smelting recipe and two species' drops.
 * JSON resources are read from the test classpath through json, and the level field backs all
 * spawning and killing.
 */
package dev.savannah.registry;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;

import com.google.gson.*;

import dev.savannah.example.SavannahExample;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Spawn rules and the biome modifier, sounds, loot. */
class DataTest {
    /**
     * An instance field, so under JUnit's default per-method lifecycle each test gets a new level.
     */
    private final ServerLevel level = SavannahExample.flatWorld(8);

    private static JsonObject json(String path) throws IOException {
        // The resource path is resolved against the classpath root, so no leading slash is used.
        try (InputStream in = DataTest.class.getClassLoader().getResourceAsStream(path)) {
            assertNotNull(in, path);
            // Fails if the top-level JSON value is not an object.
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private boolean canSpawn(EntityType<?> type, BlockPos ground) {
        // Rules are checked for the block above the given ground position, with a new random
        // source on each call.
        return SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, ground.above(), RandomSource.create());
    }

    @Test
    void spawnRulesAndBiomeModifier() throws IOException {
        BlockPos sand = new BlockPos(2, 0, 0);
        level.setBlockAndUpdate(sand, Blocks.SAND.defaultBlockState());
        // On grass LoadingTest checks every species; sand is the crocodile's tagged block, not the animal rule's grass.
        assertFalse(canSpawn(ModEntities.GAZELLE.get(), sand));
        assertTrue(canSpawn(ModEntities.CROCODILE.get(), sand));

        JsonObject modifier = json("data/savannah/neoforge/biome_modifier/add_savannah_animals.json");
        assertEquals("neoforge:add_spawns", modifier.get("type").getAsString());
        assertEquals("#minecraft:is_savanna", modifier.get("biomes").getAsString());
        // Compared as sets: every registered species appears among the spawners and no other type
        // does, while order and duplicates are ignored.
        assertEquals(ModEntities.ALL.stream().map(h -> BuiltInRegistries.ENTITY_TYPE.getKey(h.get()).toString()).collect(Collectors.toSet()),
                modifier.getAsJsonArray("spawners").asList().stream().map(e -> e.getAsJsonObject().get("type").getAsString()).collect(Collectors.toSet()));
    }

    @Test
    void hurtAndDeathSoundsAndSoundsJson() throws IOException {
        for (var holder : ModEntities.ALL) {
            Mob mob = holder.get().spawn(level, new BlockPos(-4, 1, -4), EntitySpawnReason.COMMAND);
            // Clearing the log first keeps only this mob's sounds from the two hits.
            level.sounds.clear();
            mob.hurtServer(level, level.damageSources().generic(), 1.0F);
            mob.hurtServer(level, level.damageSources().generic(), 1000.0F);
            List<String> heard = level.sounds.stream().filter(s -> s.source() == mob)
                    .map(s -> s.sound().getLocation().toString()).toList();
            String key = "savannah:entity." + BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
            // The small hit must sound hurt and the lethal one death, in that order, under the
            // entity type's path.
            assertEquals(List.of(key + ".hurt", key + ".death"), heard);
        }

        // Every event ModSounds registers has an entry in sounds.json, and each entry's sound file exists.
        JsonObject sounds = json("assets/savannah/sounds.json");
        Set<String> registered = new HashSet<>();
        for (SoundEvent event : BuiltInRegistries.SOUND_EVENT) {
            Identifier id = event.getLocation();
            // Only the savannah namespace is checked against sounds.json.
            if (!id.getNamespace().equals("savannah")) continue;
            registered.add(id.getPath());
            // An event with no entry makes getAsJsonObject return null and the test fail. Each
            // listed sound must be a plain string.
            for (JsonElement sound : sounds.getAsJsonObject(id.getPath()).getAsJsonArray("sounds")) {
                Identifier file = Identifier.parse(sound.getAsString());
                assertNotNull(DataTest.class.getClassLoader().getResource(
                        "assets/" + file.getNamespace() + "/sounds/" + file.getPath() + ".ogg"), sound.getAsString());
            }
        }
        // Set equality also rejects entries in sounds.json that have no registered event.
        assertEquals(registered, sounds.keySet());
    }

    @Test
    void foodSmeltingAndLoot() throws IOException {
        assertEquals(2, ModItems.RAW_GAZELLE.get().getFoodProperties().nutrition());
        assertEquals(6, ModItems.COOKED_GAZELLE.get().getFoodProperties().nutrition());
        JsonObject smelting = json("data/savannah/recipe/cooked_gazelle_from_smelting.json");
        assertEquals(List.of("minecraft:smelting", "savannah:raw_gazelle", "savannah:cooked_gazelle"), List.of(smelting.get("type").getAsString(),
                smelting.get("ingredient").getAsString(), smelting.getAsJsonObject("result").get("id").getAsString()));
        // The list must hold exactly one item, so each kill drops a single stack of one item type.
        assertEquals(List.of(ModItems.RAW_GAZELLE.get()), killAndCollect(ModEntities.GAZELLE.get(), new BlockPos(6, 1, 6)));
        assertEquals(List.of(ModItems.IVORY.get()), killAndCollect(ModEntities.ELEPHANT.get(), new BlockPos(-6, 1, 6)));
    }

    private List<Item> killAndCollect(EntityType<? extends Mob> type, BlockPos pos) {
        Mob mob = type.spawn(level, pos, EntitySpawnReason.COMMAND);
        mob.hurtServer(level, level.damageSources().generic(), 1000.0F);
        // Collects dropped items within one block of the dead mob's box.
        return level.getEntitiesOfClass(ItemEntity.class, mob.getBoundingBox().inflate(1.0))
                .stream().map(e -> e.getItem().getItem()).toList();
    }
}
