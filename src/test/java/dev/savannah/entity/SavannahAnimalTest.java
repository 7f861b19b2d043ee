package dev.savannah.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.savannah.example.SavannahExample;
import dev.savannah.registry.ModEntities;
import dev.savannah.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

/** J7–J11: what every species shares through SavannahAnimal. */
class SavannahAnimalTest {
    private final ServerLevel level = SavannahExample.flatWorld(24);

    private <T extends SavannahAnimal> T spawn(EntityType<T> type, int x, int z) {
        return type.spawn(level, new BlockPos(x, 1, z), EntitySpawnReason.SPAWN_ITEM_USE);
    }

    private long sounds(String mob, String suffix) {
        SoundEvent sound = ModSounds.event(mob, suffix).get();
        return level.sounds.stream().filter(s -> s.sound() == sound).count();
    }

    private long events(LivingEntity e, int id) {
        return level.entityEvents.stream().filter(ev -> ev.entity() == e && ev.id() == id).count();
    }

    private static String oneShot(SavannahAnimal animal) {
        return animal.getAnimatableInstanceCache().getManager().getController(SavannahAnimal.ACTION).getTriggeredAnimation();
    }

    @Test
    void j7RunningFlagLingersFourTicks() {
        Lion lion = spawn(ModEntities.LION.get(), 0, 0);
        MoveControl move = lion.getMoveControl();
        lion.getNavigation().moveTo(10, 1, 0, 1.0);
        level.tick(4);
        assertFalse(lion.isRunning());
        move.setWantedPosition(10, 1, 0, SavannahAnimal.RUN_ANIM_THRESHOLD);
        lion.customServerAiStep(level);
        assertTrue(lion.isRunning());
        for (int i = 0; i < 4; i++) {
            move.setWantedPosition(10, 1, 0, 1.2);
            lion.customServerAiStep(level);
            assertTrue(lion.isRunning(), "linger tick " + i);
        }
        lion.customServerAiStep(level);
        assertFalse(lion.isRunning());
    }

    @Test
    void j8TamingByHand() {
        ServerPlayer player = SavannahExample.player(level, 0, -6);
        record Case(EntityType<? extends SavannahAnimal> type, Item food, int temper) {}
        List<Case> cases = List.of(new Case(ModEntities.LION.get(), Items.BEEF, 14),
                new Case(ModEntities.LIONESS.get(), Items.BEEF, 14), new Case(ModEntities.CHEETAH.get(), Items.PORKCHOP, 10),
                new Case(ModEntities.HYENA.get(), Items.BONE, 8), new Case(ModEntities.VULTURE.get(), Items.BONE, 6));
        int x = -8;
        for (Case c : cases) {
            SavannahAnimal animal = spawn(c.type(), x += 4, 0);
            ItemStack food = new ItemStack(c.food(), 64);
            player.setItemInHand(InteractionHand.MAIN_HAND, food);
            int offers = 0;
            while (!animal.isTamed()) {
                int before = animal.temper;
                assertEquals(InteractionResult.SUCCESS_SERVER, player.interactOn(animal, InteractionHand.MAIN_HAND));
                int added = animal.temper - before;
                assertTrue(added >= 1 && added <= 3, c + " added " + added);
                assertEquals(64 - ++offers, food.getCount());
                assertEquals(animal.temper >= c.temper(), animal.isTamed(), c + " at " + animal.temper);
            }
            assertEquals(offers - 1, events(animal, 6), c.toString());
            assertEquals(1, events(animal, 7), c.toString());
            assertSame(player, animal.getOwner());
            assertTrue(animal.isPersistenceRequired());
            assertEquals(1, level.triggers.stream().filter(t -> t.name().equals("tame_animal") && t.player() == player
                    && t.subject() == animal).count());
            // Tamed and wounded: the food heals; at full health it is not taken as taming food.
            animal.setHealth(animal.getMaxHealth() - 5);
            player.interactOn(animal, InteractionHand.MAIN_HAND);
            assertEquals(animal.getMaxHealth() - 5 + animal.tamingFoodHeal(), animal.getHealth(), 1e-4, c.toString());
            animal.setHealth(animal.getMaxHealth());
            assertEquals(InteractionResult.PASS, animal.feedTamingFood(player, food));
            // Never targets its owner, even after the owner's hit.
            player.attack(animal);
            level.tick(4);
            animal.setTarget(player);
            assertNotSame(player, animal.getTarget(), c.toString());
        }
        // Babies pass: nothing eaten, no temper.
        Hyena cub = spawn(ModEntities.HYENA.get(), 0, 8);
        cub.setBaby(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BONE, 3));
        assertEquals(InteractionResult.PASS, player.interactOn(cub, InteractionHand.MAIN_HAND));
        assertEquals(3, player.getMainHandItem().getCount());
        assertEquals(0, cub.temper);
    }

    @Test
    void j9TameTemperOwnerAndSittingSurviveSaveLoad() {
        ServerPlayer player = SavannahExample.player(level, 0, -6);
        Vulture vulture = spawn(ModEntities.VULTURE.get(), 0, 0);
        vulture.temper = 5;
        vulture.tame(player);
        vulture.setOrderedToSit(true);
        ValueOutput out = new ValueOutput();
        vulture.saveWithoutId(out);
        Vulture copy = ModEntities.VULTURE.get().create(level, EntitySpawnReason.LOAD);
        copy.load(out.toInput());
        assertTrue(copy.isTamed());
        assertEquals(5, copy.temper);
        assertEquals(player.getUUID(), copy.getOwnerReference().getUUID());
        assertSame(player, copy.getOwner());
        assertTrue(copy.isOrderedToSit() && copy.isPersistenceRequired());
        // A wild save clears what was there.
        Lion wild = spawn(ModEntities.LION.get(), 4, 0);
        ValueOutput wildOut = new ValueOutput();
        wild.saveWithoutId(wildOut);
        copy.load(wildOut.toInput());
        assertFalse(copy.isTamed() || copy.isOrderedToSit());
        assertEquals(0, copy.temper);
        assertNull(copy.getOwnerReference());
    }

    @Test
    void j10EngagementAlertCooldownAndStalkerSilence() {
        Elephant elephant = spawn(ModEntities.ELEPHANT.get(), 0, 0);
        Wildebeest far = spawn(ModEntities.WILDEBEEST.get(), 0, 20);
        elephant.setTarget(far);
        level.tick();
        assertEquals(1, sounds("elephant", "trumpet"));
        elephant.setTarget(null);
        level.tick(198);
        elephant.setTarget(far);
        level.tick();
        assertEquals(1, sounds("elephant", "trumpet"), "within 200 ticks");
        elephant.setTarget(null);
        level.tick();
        elephant.setTarget(far);
        level.tick();
        assertEquals(2, sounds("elephant", "trumpet"), "after 200 ticks");

        // A stalker on prey (out of its hunting range here) is silent, and that starts no cooldown.
        far.discard();
        Lion lion = spawn(ModEntities.LION.get(), -20, -20);
        lion.setTarget(spawn(ModEntities.WILDEBEEST.get(), -20, 8));
        level.tick();
        assertEquals(0, sounds("lion", "roar"));
        lion.setTarget(null);
        level.tick();
        lion.setTarget(elephant);
        level.tick();
        assertEquals(1, sounds("lion", "roar"));
    }

    @Test
    void j11ActionOneShots() {
        ServerPlayer player = SavannahExample.player(level, 0, -6);
        Lion lion = spawn(ModEntities.LION.get(), 0, 0);
        Wildebeest prey = spawn(ModEntities.WILDEBEEST.get(), 1, 0);
        prey.setHealth(0);
        assertFalse(lion.doHurtTarget(level, prey));
        assertNull(oneShot(lion), "no attack on a missed hit");
        prey.setHealth(prey.getMaxHealth());
        assertTrue(lion.doHurtTarget(level, prey));
        assertEquals("attack", oneShot(lion));
        level.broadcastEntityEvent(lion, (byte) 10);
        assertEquals("eat", oneShot(lion));
        lion.jumpFromGround();
        assertEquals("jump", oneShot(lion));
        player.attack(prey);
        assertEquals("kick", oneShot(prey));
        lion.hurtServer(level, level.damageSources().mobAttack(prey), 1000);
        assertEquals("death", oneShot(lion));

        // Ordered to sit, no flight goal lifts it: it is raised, then dropped.
        Vulture vulture = spawn(ModEntities.VULTURE.get(), 8, 8);
        vulture.setOrderedToSit(true);
        vulture.setOnGround(true);
        level.tick(2);
        vulture.snapTo(8, 30, 8, 0, 0);
        level.tick();
        assertEquals("take_off", oneShot(vulture));
        vulture.snapTo(8, 3, 8, 0, 0);
        vulture.setDeltaMovement(0, -0.3, 0);
        level.tick();
        assertEquals("landing", oneShot(vulture));
    }
}
