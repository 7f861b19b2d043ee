package dev.savannah.prey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.savannah.entity.Gazelle;
import dev.savannah.entity.Lion;
import dev.savannah.entity.SavannahAnimal;
import dev.savannah.entity.Wildebeest;
import dev.savannah.entity.ai.PronkGoal;
import dev.savannah.example.SavannahExample;
import dev.savannah.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Prey jobs J12–J14, from the example's flat world, through PreyAnimal, Gazelle and Wildebeest. */
class PreyTest {

    private static <T extends Mob> T spawn(ServerLevel level, EntityType<T> type, int x, int z) {
        return type.spawn(level, new BlockPos(x, 1, z), EntitySpawnReason.SPAWN_ITEM_USE);
    }

    /** Walls the mob in, two blocks high, so it stays put. */
    private static <T extends Mob> T penned(T mob) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                for (int dy = 0; dy < 2; dy++)
                    if (dx != 0 || dz != 0)
                        mob.level().setBlockAndUpdate(mob.blockPosition().offset(dx, dy, dz), Blocks.STONE.defaultBlockState());
        return mob;
    }

    private static String oneShot(SavannahAnimal animal) {
        return animal.getAnimatableInstanceCache().getManager().getController(SavannahAnimal.ACTION).getTriggeredAnimation();
    }

    private static boolean event(Level level, Mob mob, int id) {
        return level.entityEvents.stream().anyMatch(e -> e.entity() == mob && e.id() == id);
    }

    /** The least distance from mob to any of the others over the next ticks. */
    private static double closest(ServerLevel level, Mob mob, int ticks, Mob... others) {
        double closest = Double.MAX_VALUE;
        for (int i = 0; i < ticks; i++, level.tick())
            for (Mob other : others) closest = Math.min(closest, mob.distanceTo(other));
        return closest;
    }

    @Test
    void j12PreyFleePanicAlertTemptBreedFollowEat() {
        // Flee a predator: sprint speed within 7 blocks, walk speed farther off.
        ServerLevel level = SavannahExample.flatWorld(24);
        Lion lion = penned(spawn(level, ModEntities.LION.get(), 0, 0));
        Gazelle near = spawn(level, ModEntities.GAZELLE.get(), 0, 4);
        Gazelle far = spawn(level, ModEntities.GAZELLE.get(), 0, -10);
        level.tick(2);
        assertEquals(2.0, near.getNavigation().getSpeedModifier());
        assertEquals(1.5, far.getNavigation().getSpeedModifier());
        level.tick(20);
        assertTrue(near.distanceTo(lion) > 5 && far.distanceTo(lion) > 10.5);

        // Hurt: it runs, and mates within 10 take on its attacker; one 16 off does not.
        level = SavannahExample.flatWorld(24);
        ServerPlayer player = SavannahExample.player(level, 0, -4);
        Wildebeest struck = spawn(level, ModEntities.WILDEBEEST.get(), 0, 0);
        Wildebeest mate = spawn(level, ModEntities.WILDEBEEST.get(), 6, 0);
        Wildebeest stray = spawn(level, ModEntities.WILDEBEEST.get(), -16, 0);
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
        Gazelle a = spawn(level, ModEntities.GAZELLE.get(), 0, 0);
        Gazelle b = spawn(level, ModEntities.GAZELLE.get(), 3, 0);
        level.tick(30);
        assertTrue(a.distanceTo(player) < 5 && b.distanceTo(player) < 5);
        player.interactOn(a, InteractionHand.MAIN_HAND);
        player.interactOn(b, InteractionHand.MAIN_HAND);
        assertTrue(a.isInLove() && b.isInLove());
        assertEquals(2, player.getMainHandItem().getCount());
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        level.tick(100);
        Gazelle baby = level.getAllEntities().stream()
                .filter(e -> e instanceof Gazelle g && g.isBaby()).map(Gazelle.class::cast).findFirst().orElseThrow();
        baby.snapTo((a.getX() + b.getX()) / 2, 1, (a.getZ() + b.getZ()) / 2 + 7, 0, 0);
        assertTrue(closest(level, baby, 100, a, b) < 3.5);

        // Kin 11 apart close up; a calf now and then eats the grass below (grass to dirt, eat one-shot).
        level = SavannahExample.flatWorld(24);
        Gazelle kin = spawn(level, ModEntities.GAZELLE.get(), 11, 0);
        assertTrue(closest(level, spawn(level, ModEntities.GAZELLE.get(), 0, 0), 40, kin) < 6);
        Wildebeest calf = spawn(level, ModEntities.WILDEBEEST.get(), -16, -16);
        calf.setBaby(true);
        for (int i = 0; i < 4000 && !event(level, calf, 10); i++) level.tick();
        assertEquals("eat", oneShot(calf));
        BlockPos at = calf.blockPosition().below();
        assertTrue(level.getBlockState(at).is(Blocks.GRASS_BLOCK));
        level.tick(40);
        assertTrue(level.getBlockState(at).is(Blocks.DIRT));
    }

    @Test
    void j13GazellePronksAwayFromPredatorInRangeButNotWithin5() {
        ServerLevel level = SavannahExample.flatWorld(24);
        Lion lion = penned(spawn(level, ModEntities.LION.get(), 14, 0));
        Gazelle gazelle = spawn(level, ModEntities.GAZELLE.get(), 0, 0);
        gazelle.tickCount = 200; // past its first cooldown
        Vec3 from = gazelle.position();
        int i = 0;
        while (!gazelle.shouldDiscardFriction() && i++ < 40) level.tick();
        assertEquals("jump", oneShot(gazelle));
        while (gazelle.shouldDiscardFriction() && i++ < 200) level.tick();
        double leap = gazelle.position().subtract(from).horizontalDistance();
        assertTrue(gazelle.onGround() && leap > 1.5 && leap < 7, "leap " + leap);
        assertTrue(gazelle.distanceTo(lion) > Math.sqrt(lion.distanceToSqr(from)), "never closer");

        PronkGoal pronk = gazelle.getGoalSelector().getAvailableGoals().stream()
                .map(w -> w.getGoal()).filter(g -> g instanceof PronkGoal).map(PronkGoal.class::cast).findFirst().orElseThrow();
        Lion close = spawn(level, ModEntities.LION.get(), gazelle.getBlockX() + 4, gazelle.getBlockZ());
        gazelle.tickCount += 1000;
        assertFalse(pronk.canUse(), "a predator within 5 blocks stops pronking");
        close.discard();
        gazelle.tickCount += 10;
        assertTrue(pronk.canUse());
    }

    @Test
    void j14WildebeestKicksOnLivingHitsAtMostOnceEvery12Ticks() {
        ServerLevel level = SavannahExample.flatWorld(8);
        ServerPlayer player = SavannahExample.player(level, 0, -2);
        Wildebeest wildebeest = spawn(level, ModEntities.WILDEBEEST.get(), 0, 0);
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
