/*
 * Checks behaviour that every species gets from the shared base animal: the run flag lingering
 * after a fast move, taming by hand with species food up to a temper threshold, taming state
 * surviving save and load, the alert sound's cooldown and a stalker's silence, and the one-shot
 * animations for attacking, eating, jumping, dying, taking off and landing. It reads the level's
 * recorded entity events, particles, sounds and advancement triggers to see what each action
 * emitted.
 */
package dev.savannah.entity;

import static dev.savannah.TestKit.*;
import static dev.savannah.registry.ModEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;

import dev.savannah.example.SavannahExample;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

/** What every species shares through SavannahAnimal. */
class SavannahAnimalTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts on its own world.
     */
    private final ServerLevel level = SavannahExample.flatWorld(24);

    private long events(LivingEntity e, int id) {
        // Counts the entity events of one id broadcast for one entity; the particle counts below
        // tie id 6 to each refused offer and id 7 to taming.
        return level.entityEvents.stream().filter(ev -> ev.entity() == e && ev.id() == id).count();
    }

    @Test
    void runningFlagLingersFourTicks() {
        Lion lion = spawn(level, LION.get(), 0, 0);
        MoveControl move = lion.getMoveControl();
        // Four ticks of ordinary navigation at speed 1.0 leave the flag clear.
        lion.getNavigation().moveTo(10, 1, 0, 1.0);
        level.tick(4);
        assertFalse(lion.isRunning());
        // A wanted speed exactly at the threshold sets the flag, so the comparison includes the
        // threshold.
        move.setWantedPosition(10, 1, 0, SavannahAnimal.RUN_ANIM_THRESHOLD);
        lion.customServerAiStep(level);
        assertTrue(lion.isRunning());
        // Each step at 1.2 is below the threshold, yet the flag holds for four more AI steps and
        // drops on the fifth.
        for (int i = 0; i < 4; i++) {
            move.setWantedPosition(10, 1, 0, 1.2);
            lion.customServerAiStep(level);
            assertTrue(lion.isRunning(), "linger tick " + i);
        }
        lion.customServerAiStep(level);
        assertFalse(lion.isRunning());
    }

    @Test
    void tamingByHand() {
        ServerPlayer player = SavannahExample.player(level, 0, -6);
        record Case(EntityType<? extends SavannahAnimal> type, Item food, int temper) {}
        List<Case> cases = List.of(new Case(LION.get(), Items.BEEF, 14),
                new Case(LIONESS.get(), Items.BEEF, 14), new Case(CHEETAH.get(), Items.PORKCHOP, 10),
                new Case(HYENA.get(), Items.BONE, 8), new Case(VULTURE.get(), Items.BONE, 6));
        // x is incremented before use, so the five animals stand 4 blocks apart at x -4, 0, 4, 8
        // and 12.
        int x = -8;
        for (Case c : cases) {
            SavannahAnimal animal = spawn(level, c.type(), x += 4, 0);
            ItemStack food = new ItemStack(c.food(), 64);
            player.setItemInHand(InteractionHand.MAIN_HAND, food);
            int offers = 0, shown = level.particles.size();
            while (!animal.isTamed()) {
                int before = animal.temper;
                assertEquals(InteractionResult.SUCCESS_SERVER, player.interactOn(animal, InteractionHand.MAIN_HAND));
                int added = animal.temper - before;
                // Each offer adds 1 to 3 temper, so a lion's 14 takes at least 5 offers and a
                // vulture's 6 at least 2.
                assertTrue(added >= 1 && added <= 3, c + " added " + added);
                assertEquals(64 - ++offers, food.getCount());
                // Taming happens on the very offer that brings temper up to the species'
                // threshold, neither earlier nor later.
                assertEquals(animal.temper >= c.temper(), animal.isTamed(), c + " at " + animal.temper);
            }
            assertEquals(offers - 1, events(animal, 6), c.toString());
            assertEquals(1, events(animal, 7), c.toString());
            // Seven smoke particles for each offer short of taming, seven hearts when tamed.
            List<ParticleOptions> shownTypes = level.particles.subList(shown, level.particles.size()).stream().map(Level.Particle::type).toList();
            assertEquals(7 * (offers - 1), Collections.frequency(shownTypes, ParticleTypes.SMOKE), c.toString());
            assertEquals(7, Collections.frequency(shownTypes, ParticleTypes.HEART), c.toString());
            assertSame(player, animal.getOwner());
            // Taming also makes the animal persistent and fires exactly one tame_animal trigger
            // for this player and this animal.
            assertTrue(animal.isPersistenceRequired());
            assertEquals(1, level.triggers.stream().filter(t -> t.name().equals("tame_animal") && t.player() == player
                    && t.subject() == animal).count());
            // Tamed and wounded: the food heals; at full health it is not taken as taming food.
            animal.setHealth(animal.getMaxHealth() - 5);
            player.interactOn(animal, InteractionHand.MAIN_HAND);
            // The heal equals the species' tamingFoodHeal, added to the health left after taking 5
            // away.
            assertEquals(animal.getMaxHealth() - 5 + animal.tamingFoodHeal(), animal.getHealth(), 1e-4, c.toString());
            animal.setHealth(animal.getMaxHealth());
            assertEquals(InteractionResult.PASS, animal.feedTamingFood(player, food));
            animal.setTarget(player); // never its owner
            assertNotSame(player, animal.getTarget(), c.toString());
        }
        // Babies pass: nothing eaten, no temper.
        Hyena cub = spawn(level, HYENA.get(), 0, 8);
        cub.setBaby(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BONE, 3));
        assertEquals(InteractionResult.PASS, player.interactOn(cub, InteractionHand.MAIN_HAND));
        assertEquals(3, player.getMainHandItem().getCount());
        assertEquals(0, cub.temper);
    }

    @Test
    void tameTemperOwnerAndSittingSurviveSaveLoad() {
        ServerPlayer player = SavannahExample.player(level, 0, -6);
        Vulture vulture = spawn(level, VULTURE.get(), 0, 0);
        // Temper 5 is under the vulture's threshold of 6 and is set before tame is called
        // directly, so the value checked after loading is not one that feeding produced.
        vulture.temper = 5;
        vulture.tame(player);
        vulture.setOrderedToSit(true);
        ValueOutput out = new ValueOutput();
        vulture.saveWithoutId(out);
        Vulture copy = VULTURE.get().create(level, EntitySpawnReason.LOAD);
        copy.load(out.toInput());
        assertTrue(copy.isTamed());
        assertEquals(5, copy.temper);
        assertSame(player, copy.getOwner());
        assertTrue(copy.isOrderedToSit());
    }

    @Test
    void engagementAlertCooldownAndStalkerSilence() {
        Elephant elephant = spawn(level, ELEPHANT.get(), 0, 0);
        Wildebeest far = spawn(level, WILDEBEEST.get(), 0, 20);
        // The wildebeest 20 blocks off serves only as a target to engage; the trumpet is heard on
        // the tick after the target is set.
        elephant.setTarget(far);
        level.tick();
        assertEquals(1, sounds(level, 0, elephant, "trumpet"));
        elephant.setTarget(null);
        level.tick(198);
        elephant.setTarget(far);
        level.tick();
        // Counting level ticks, the first trumpet came on tick 1 and this engagement falls on tick
        // 200, 199 ticks later, so it stays silent.
        assertEquals(1, sounds(level, 0, elephant, "trumpet"), "within 200 ticks");
        elephant.setTarget(null);
        level.tick();
        elephant.setTarget(far);
        level.tick();
        // This engagement falls on tick 202, past the cooldown, and trumpets again.
        assertEquals(2, sounds(level, 0, elephant, "trumpet"), "after 200 ticks");

        // A stalker on prey (out of its hunting range here) is silent, and that starts no cooldown.
        far.discard();
        Lion lion = spawn(level, LION.get(), -20, -20);
        lion.setTarget(spawn(level, WILDEBEEST.get(), -20, 8));
        level.tick();
        assertEquals(0, sounds(level, 0, lion, "roar"));
        lion.setTarget(null);
        level.tick();
        lion.setTarget(elephant);
        level.tick();
        // Engaging a target that is not prey one tick after the silent stalk roars at once, which
        // shows the stalk started no cooldown.
        assertEquals(1, sounds(level, 0, lion, "roar"));
    }

    @Test
    void actionOneShots() { // the wildebeest's kick: PreyTest
        Lion lion = spawn(level, LION.get(), 0, 0);
        Wildebeest prey = spawn(level, WILDEBEEST.get(), 1, 0);
        // A target at zero health makes the hit fail, and a failed hit must not trigger the attack
        // one-shot.
        prey.setHealth(0);
        assertFalse(lion.doHurtTarget(level, prey));
        assertNull(oneShot(lion), "no attack on a missed hit");
        prey.setHealth(prey.getMaxHealth());
        assertTrue(lion.doHurtTarget(level, prey));
        assertEquals("attack", oneShot(lion));
        // Broadcasting entity event 10 for the lion leads to the eat one-shot.
        level.broadcastEntityEvent(lion, (byte) 10);
        assertEquals("eat", oneShot(lion));
        lion.jumpFromGround();
        assertEquals("jump", oneShot(lion));
        // 1000 damage kills it outright, which gives the death one-shot.
        lion.hurtServer(level, level.damageSources().mobAttack(prey), 1000);
        assertEquals("death", oneShot(lion));

        // Ordered to sit, no flight goal lifts it: it is raised, then dropped.
        Vulture vulture = spawn(level, VULTURE.get(), 8, 8);
        vulture.setOrderedToSit(true);
        // It starts sitting and on the ground, so moving it 30 blocks up reads as a take-off, and
        // the later fall at 0.3 downward near the ground reads as a landing.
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
