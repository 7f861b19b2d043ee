package dev.savannah.prey;

import static dev.savannah.TestKit.*;
import static dev.savannah.registry.ModEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.savannah.entity.*;
import dev.savannah.entity.ai.PronkGoal;
import dev.savannah.example.SavannahExample;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Prey jobs, from the example's flat world, through PreyAnimal, Gazelle and Wildebeest. */
class PreyTest {

    /** The least distance from mob to any of the others over the next ticks. */
    private static double closest(ServerLevel level, Mob mob, int ticks, Mob... others) {
        double closest = Double.MAX_VALUE;
        for (int i = 0; i < ticks; i++, level.tick())
            for (Mob other : others) closest = Math.min(closest, mob.distanceTo(other));
        return closest;
    }

    @Test
    void preyFleePanicAlertTemptBreedFollowEat() {
        // Flee a predator.
        ServerLevel level = SavannahExample.flatWorld(24);
        Lion lion = penned(level, LION.get(), 0, 0);
        Gazelle near = spawn(level, GAZELLE.get(), 0, 4);
        level.tick(2);
        assertEquals(2.0, near.getNavigation().getSpeedModifier()); // its flee sprint
        level.tick(20);
        assertTrue(near.distanceTo(lion) > 5);

        // Hurt: it runs, and mates within 10 take on its attacker; one 16 off does not.
        level = SavannahExample.flatWorld(24);
        ServerPlayer player = SavannahExample.player(level, 0, -4);
        Wildebeest struck = spawn(level, WILDEBEEST.get(), 0, 0);
        Wildebeest mate = spawn(level, WILDEBEEST.get(), 6, 0);
        Wildebeest stray = spawn(level, WILDEBEEST.get(), -16, 0);
        player.attack(struck);
        level.tick(2);
        assertSame(player, mate.getLastHurtByMob());
        assertNull(stray.getLastHurtByMob());
        level.tick(20);
        assertTrue(struck.distanceTo(player) > 5 && mate.distanceTo(player) > 7.5);

        // Wheat tempts; fed a wheat each, two gazelles breed a baby, which keeps up with a parent.
        level = SavannahExample.flatWorld(24);
        player = SavannahExample.player(level, 0, -8);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WHEAT, 4));
        Gazelle a = spawn(level, GAZELLE.get(), 0, 0);
        Gazelle b = spawn(level, GAZELLE.get(), 3, 0);
        level.tick(30);
        assertTrue(a.distanceTo(player) < 5 && b.distanceTo(player) < 5);
        player.interactOn(a, InteractionHand.MAIN_HAND);
        player.interactOn(b, InteractionHand.MAIN_HAND);
        assertTrue(a.isInLove() && b.isInLove());
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        level.tick(100);
        Gazelle baby = level.getAllEntities().stream()
                .filter(e -> e instanceof Gazelle g && g.isBaby()).map(Gazelle.class::cast).findFirst().orElseThrow();
        baby.snapTo((a.getX() + b.getX()) / 2, 1, (a.getZ() + b.getZ()) / 2 + 7, 0, 0);
        assertTrue(closest(level, baby, 100, a, b) < 3.5);

        // Kin 11 apart close up; a calf now and then eats grass.
        level = SavannahExample.flatWorld(24);
        Gazelle kin = spawn(level, GAZELLE.get(), 11, 0);
        for (int x = -1; x <= 12; x++) for (int z = -1; z <= 1; z++) // dirt: no grass to stop and eat on the way
            level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.DIRT.defaultBlockState());
        assertTrue(closest(level, spawn(level, GAZELLE.get(), 0, 0), 40, kin) < 6);
        Wildebeest calf = spawn(level, WILDEBEEST.get(), -16, -16);
        calf.setBaby(true);
        for (int i = 0; i < 4000 && level.entityEvents.stream().noneMatch(e -> e.entity() == calf && e.id() == 10); i++) level.tick();
        assertEquals("eat", oneShot(calf));
    }

    @Test
    void gazellePronksWhileFleeingAwayFromPredatorButNotWithin5() {
        // A lion 8 blocks off: the gazelle flees, and once off its cooldown a pronk breaks into the flight.
        ServerLevel level = SavannahExample.flatWorld(40);
        Lion lion = penned(level, LION.get(), 8, 0);
        Gazelle gazelle = spawn(level, GAZELLE.get(), 0, 0);
        assertTrue(until(level, 10, () -> running(gazelle, AvoidEntityGoal.class)));
        boolean pronks = false;
        for (int k = 0; k < 3 && !pronks; k++) { // past its first cooldown, or a failed search's 40 ticks
            gazelle.tickCount += 200;
            pronks = until(level, 4, () -> running(gazelle, PronkGoal.class));
        }
        assertTrue(pronks);
        // Each leap with the lion in range lands farther from it; a fall is safe up to the gazelle's 6 blocks.
        int leaps = 0, highFalls = 0;
        for (int i = 0; i < 100 && highFalls < 3; i++) {
            if (!until(level, 60, () -> running(gazelle, PronkGoal.class))) continue; // a failed search retries after 40
            Vec3 from = gazelle.position(), lionAt = lion.position(), landed = from; // as the leap is chosen
            if (!until(level, 10, gazelle::shouldDiscardFriction)) continue; // it moved off before the launch
            double fell = 0;
            while (gazelle.shouldDiscardFriction()) {
                landed = gazelle.position();
                fell = Math.max(fell, gazelle.fallDistance);
                level.tick();
            }
            double leap = landed.subtract(from).horizontalDistance();
            assertTrue(gazelle.onGround() && leap > 1.5 && leap < 7, "leap " + leap);
            if (lionAt.distanceToSqr(from) < 16 * 16) {
                assertTrue(lionAt.distanceToSqr(landed) > lionAt.distanceToSqr(from), "never closer");
                leaps++;
            }
            if (fell > 3) highFalls++;
            gazelle.snapTo(0.5, 1, 0.5, 0, 0);
            gazelle.tickCount += 400; // past either cooldown
        }
        assertTrue(leaps > 0 && highFalls == 3);
        assertEquals(gazelle.getMaxHealth(), gazelle.getHealth(), "pronks leave its health whole");

        // With a lion within 5 blocks it only flees.
        Gazelle close = spawn(level, GAZELLE.get(), -30, 0);
        level.tick(2); // on the ground
        at(level, LION.get(), -25.5, 0.5);
        close.tickCount += 200;
        assertTrue(until(level, 4, () -> running(close, AvoidEntityGoal.class)));
        assertFalse(running(close, PronkGoal.class));
    }

    @Test
    void wildebeestKicksOnLivingHitsAtMostOnceEvery12Ticks() {
        ServerLevel level = SavannahExample.flatWorld(8);
        ServerPlayer player = SavannahExample.player(level, 0, -2);
        Wildebeest wildebeest = spawn(level, WILDEBEEST.get(), 0, 0);
        wildebeest.hurtServer(level, level.damageSources().generic(), 1);
        assertNull(oneShot(wildebeest), "no kick without a living attacker");
        player.attack(wildebeest);
        assertEquals("kick", oneShot(wildebeest));
        wildebeest.triggerAnim(SavannahAnimal.ACTION, "eat");
        level.tick(11);
        player.attack(wildebeest);
        assertEquals("eat", oneShot(wildebeest), "no kick 11 ticks after the last");
        level.tick();
        player.attack(wildebeest);
        assertEquals("kick", oneShot(wildebeest));
        level.tick(12);
        wildebeest.setHealth(1);
        player.attack(wildebeest);
        assertEquals("death", oneShot(wildebeest), "a killing blow does not kick");
    }
}
