package dev.savannah.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.savannah.example.SavannahExample;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** J4–J6: spawn rules and the biome modifier, sounds, loot. */
class DataTest {
    private static final ServerLevel LEVEL = SavannahExample.flatWorld(8);

    private static JsonObject json(String path) throws IOException {
        try (InputStream in = DataTest.class.getClassLoader().getResourceAsStream(path)) {
            assertNotNull(in, path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String name(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath();
    }

    private static boolean canSpawn(EntityType<?> type, BlockPos ground) {
        return SpawnPlacements.checkSpawnRules(type, LEVEL, EntitySpawnReason.NATURAL, ground.above(), RandomSource.create());
    }

    @Test
    void j4SpawnRulesAndBiomeModifier() throws IOException {
        BlockPos grass = new BlockPos(0, 0, 0), sand = new BlockPos(2, 0, 0), mud = new BlockPos(4, 0, 0);
        LEVEL.setBlockAndUpdate(sand, Blocks.SAND.defaultBlockState());
        LEVEL.setBlockAndUpdate(mud, Blocks.MUD.defaultBlockState());
        // The vanilla animal rule needs grass below; the crocodile's own rule takes its tagged blocks only.
        assertTrue(canSpawn(ModEntities.GAZELLE.get(), grass));
        assertFalse(canSpawn(ModEntities.GAZELLE.get(), sand));
        assertTrue(canSpawn(ModEntities.CROCODILE.get(), sand));
        assertTrue(canSpawn(ModEntities.CROCODILE.get(), mud));
        assertFalse(canSpawn(ModEntities.CROCODILE.get(), grass));

        JsonObject modifier = json("data/savannah/neoforge/biome_modifier/add_savannah_animals.json");
        assertEquals("neoforge:add_spawns", modifier.get("type").getAsString());
        assertEquals("#minecraft:is_savanna", modifier.get("biomes").getAsString());
        Set<EntityType<?>> spawned = new HashSet<>();
        for (JsonElement spawner : modifier.getAsJsonArray("spawners")) {
            spawned.add(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(spawner.getAsJsonObject().get("type").getAsString())));
        }
        Set<EntityType<?>> all = new HashSet<>();
        ModEntities.ALL.forEach(holder -> all.add(holder.get()));
        assertEquals(all, spawned);
    }

    @Test
    void j5HurtAndDeathSoundsAndSoundsJson() throws IOException {
        for (var holder : ModEntities.ALL) {
            Mob mob = (Mob) holder.get().spawn(LEVEL, new BlockPos(-4, 1, -4), EntitySpawnReason.COMMAND);
            LEVEL.sounds.clear();
            mob.hurtServer(LEVEL, LEVEL.damageSources().generic(), 1.0F);
            mob.hurtServer(LEVEL, LEVEL.damageSources().generic(), 1000.0F);
            List<String> heard = LEVEL.sounds.stream().filter(s -> s.source() == mob)
                    .map(s -> s.sound().getLocation().toString()).toList();
            String key = "savannah:entity." + name(mob.getType());
            assertEquals(List.of(key + ".hurt", key + ".death"), heard);
        }

        // Every event ModSounds registers has an entry in sounds.json, and each entry's sound file exists.
        JsonObject sounds = json("assets/savannah/sounds.json");
        Set<String> registered = new HashSet<>();
        for (SoundEvent event : BuiltInRegistries.SOUND_EVENT) {
            Identifier id = event.getLocation();
            if (!id.getNamespace().equals("savannah")) continue;
            registered.add(id.getPath());
            for (JsonElement sound : sounds.getAsJsonObject(id.getPath()).getAsJsonArray("sounds")) {
                Identifier file = Identifier.parse(sound.getAsString());
                assertNotNull(DataTest.class.getClassLoader().getResource(
                        "assets/" + file.getNamespace() + "/sounds/" + file.getPath() + ".ogg"), sound.getAsString());
            }
        }
        assertEquals(34, registered.size());
        assertEquals(registered, sounds.keySet());
    }

    @Test
    void j6KilledGazelleAndElephantDropTheirLoot() {
        assertEquals(List.of(ModItems.RAW_GAZELLE.get()), killAndCollect(ModEntities.GAZELLE.get(), new BlockPos(6, 1, 6)));
        assertEquals(List.of(ModItems.IVORY.get()), killAndCollect(ModEntities.ELEPHANT.get(), new BlockPos(-6, 1, 6)));
    }

    private static List<Item> killAndCollect(EntityType<? extends Mob> type, BlockPos pos) {
        Mob mob = type.spawn(LEVEL, pos, EntitySpawnReason.COMMAND);
        mob.hurtServer(LEVEL, LEVEL.damageSources().generic(), 1000.0F);
        return LEVEL.getEntitiesOfClass(ItemEntity.class, mob.getBoundingBox().inflate(1.0))
                .stream().map(e -> e.getItem().getItem()).toList();
    }
}
