package dev.savannah.vulture;

import static dev.savannah.TestKit.*;
import static dev.savannah.registry.ModEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.savannah.entity.Gazelle;
import dev.savannah.entity.Vulture;
import dev.savannah.entity.ai.*;
import dev.savannah.example.SavannahExample;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** The vulture's jobs, each from the example's flat world. */
class VultureJobsTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    private static Vulture vulture(ServerLevel level, int x, int z) {
        return spawn(level, VULTURE.get(), x, z);
    }

    /** A vulture tamed with bones by the owner's hand; the owner's hand is empty afterwards. */
    private static Vulture tamed(ServerLevel level, ServerPlayer owner, int x, int z) {
        Vulture v = vulture(level, x, z);
        tame(owner, v, Items.BONE);
        owner.setItemInHand(HAND, ItemStack.EMPTY);
        return v;
    }

    private static double flat(Entity a, Entity b) {
        return Math.hypot(a.getX() - b.getX(), a.getZ() - b.getZ());
    }

    private static void fill(ServerLevel level, int r, int y, BlockState state) {
        for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) level.setBlockAndUpdate(new BlockPos(x, y, z), state);
    }

    private static ItemEntity drop(ServerLevel level, double x, double z, ItemStack stack) {
        ItemEntity item = new ItemEntity(level, x, 1.0, z, stack);
        level.addFreshEntity(item);
        return item;
    }

    @Test
    void flightSoarsHighInWideCirclesRoostsOnLeavesAndFallsUnhurt() {
        ServerLevel level = SavannahExample.flatWorld(40);
        ServerPlayer owner = SavannahExample.player(level, 0.5, 0.5);
        owner.getAbilities().flying = true; // no shoulder perch here
        Vulture v = tamed(level, owner, 4, 0);
        level.tick(200);
        double minX = 1e9, maxX = -1e9, minZ = 1e9, maxZ = -1e9, minY = 1e9, maxY = -1e9, far = 0;
        for (int i = 0; i < 300; i++) {
            level.tick();
            minX = Math.min(minX, v.getX()); maxX = Math.max(maxX, v.getX());
            minZ = Math.min(minZ, v.getZ()); maxZ = Math.max(maxZ, v.getZ());
            minY = Math.min(minY, v.getY()); maxY = Math.max(maxY, v.getY());
            far = Math.max(far, flat(v, owner));
        }
        // Ground top is y = 1: it cruises 20-40 above it, on a wide ring around its owner.
        assertTrue(minY >= 20.9 && maxY <= 41, minY + ".." + maxY);
        assertTrue(maxX - minX > 10 && maxZ - minZ > 10 && far < 30, (maxX - minX) + " " + (maxZ - minZ) + " " + far);

        // A canopy, all within 32 of its owner (so no flying back): now and then it roosts one
        // block above the leaves, and leaves when they go.
        BlockState leaves = Blocks.ACACIA_LEAVES.defaultBlockState(), air = Blocks.AIR.defaultBlockState();
        fill(level, 20, 6, leaves);
        assertTrue(until(level, 30000, () -> running(v, VultureTreePerchGoal.class) && v.onGround()));
        assertEquals(7.0, v.getY(), 1e-9);
        fill(level, 20, 6, air);
        level.tick(30);
        assertFalse(running(v, VultureTreePerchGoal.class));
        assertTrue(v.getY() > 8, "flew off: " + v);

        // Sitting on a roost (no move target): when the tree goes it drops 6 blocks under gravity, unhurt.
        fill(level, 20, 6, leaves);
        assertTrue(until(level, 30000, () -> running(v, VultureTreePerchGoal.class) && v.onGround()));
        owner.interactOn(v, HAND);
        assertTrue(v.isOrderedToSit());
        level.tick(4);
        fill(level, 20, 6, air);
        level.tick(40);
        assertTrue(v.onGround() && v.isOrderedToSit());
        assertEquals(1.0, v.getY(), 1e-9);
        assertEquals(v.getMaxHealth(), v.getHealth());
    }

    @Test
    void tamedVultureIsLuredSitsAndFollowsItsOwner() {
        ServerLevel level = SavannahExample.flatWorld(48);
        for (int x = 117; x <= 123; x++) for (int z = -3; z <= 3; z++)
            level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.GRASS_BLOCK.defaultBlockState());
        ServerPlayer p = SavannahExample.player(level, 0.5, 0.5);
        p.setItemInHand(HAND, new ItemStack(Items.BONE, 16));
        Vulture v = vulture(level, 12, 0);
        // Bones lure it down beside the player; while lured it does not hunt a fawn.
        level.tick(20);
        Gazelle fawn = spawn(level, GAZELLE.get(), -3, 3);
        fawn.setBaby(true);
        level.tick(130);
        assertTrue(running(v, VultureLureGoal.class) && v.onGround() && v.distanceTo(p) < 3, v.toString());
        assertNull(v.getTarget());
        tame(p, v, Items.BONE);

        // The owner's empty hand toggles sitting; a sitting bird stays put and takes no target.
        p.setItemInHand(HAND, ItemStack.EMPTY);
        p.getAbilities().flying = true; // no shoulder perch here
        p.interactOn(v, HAND);
        assertTrue(v.isOrderedToSit());
        double x = v.getX(), z = v.getZ();
        level.tick(60);
        assertTrue(running(v, VultureSitGoal.class) && v.getX() == x && v.getZ() == z && v.onGround());
        v.setTarget(fawn);
        assertNull(v.getTarget());
        // A landed hit ends it; so does water.
        p.attack(v);
        assertFalse(v.isOrderedToSit());
        p.interactOn(v, HAND);
        assertTrue(v.isOrderedToSit());
        level.setBlockAndUpdate(v.blockPosition(), Blocks.WATER.defaultBlockState());
        level.tick(3);
        assertFalse(v.isOrderedToSit());
        level.setBlockAndUpdate(v.blockPosition(), Blocks.AIR.defaultBlockState());

        // Beyond 32 it flies back, and stops within 16.
        p.snapTo(40.5, 1, 0.5, 0, 0);
        assertTrue(until(level, 40, () -> running(v, VultureFollowOwnerGoal.class)));
        double[] at = new double[1]; // where it was as the goal stopped, before the tick's next move
        assertTrue(until(level, 300, () -> !running(v, VultureFollowOwnerGoal.class) || (at[0] = flat(v, p)) < 0));
        assertTrue(at[0] <= 16 && at[0] > 12, "stopped at " + at[0]);
        // Beyond 64 it blinks to a walkable spot beside the owner.
        p.snapTo(120.5, 1, 0.5, 0, 0);
        assertTrue(until(level, 60, () -> flat(v, p) < 5));
        assertTrue(v.getY() < 2 && flat(v, p) >= 1, "beside the owner on the ground: " + v);
    }

    @Test
    void shoulderPerchRidesUnhurtLeavesAndWaits() {
        ServerLevel level = SavannahExample.flatWorld(32);
        Skeleton skeleton = spawn(level, EntityType.SKELETON, 20, 20);
        // Each way the owner can shed it; each on its own owner, perched by hand-fed carrion.
        List<Consumer<ServerPlayer>> shed = List.of(
                q -> q.getAbilities().flying = true,
                q -> level.setBlockAndUpdate(q.blockPosition(), Blocks.WATER.defaultBlockState()),
                q -> q.startSleeping(q.blockPosition()),
                q -> q.snapTo(q.getX(), 12, q.getZ(), 0, 0),
                q -> q.startFallFlying(),
                q -> q.startAutoSpinAttack(20),
                q -> q.hurtServer(level, level.damageSources().generic(), 100),
                q -> q.attack(skeleton)); // it takes the owner's target
        for (int i = 0; i < shed.size(); i++) {
            ServerPlayer p = SavannahExample.player(level, -24.5 + 6 * i, -20.5);
            Vulture v = tamed(level, p, -24 + 6 * i, -18);
            level.tick(3);
            p.setItemInHand(HAND, new ItemStack(Items.ROTTEN_FLESH, 2));
            p.interactOn(v, HAND);
            assertTrue(v.isPerched());
            assertEquals(1, p.getMainHandItem().getCount());
            level.tick(2);
            assertTrue(v.isPerched());
            shed.get(i).accept(p);
            level.tick(8);
            assertFalse(v.isPerched(), "shed " + i);
        }

        // It rides at the shoulder, takes no damage there, and a player carries one vulture only.
        ServerPlayer p = SavannahExample.player(level, 0.5, 10.5);
        Vulture v = tamed(level, p, 3, 10), other = tamed(level, p, -3, 10);
        level.tick(3);
        p.setItemInHand(HAND, new ItemStack(Items.ROTTEN_FLESH, 4));
        p.interactOn(v, HAND);
        level.tick();
        p.interactOn(other, HAND);
        assertTrue(v.isPerched() && !other.isPerched());
        p.yBodyRot = 90;
        level.tick();
        assertEquals(p.getY() + 1.37, v.getY(), 1e-6);
        assertEquals(0.45, Math.abs(v.getZ() - p.getZ()), 1e-6);
        assertEquals(p.getX(), v.getX(), 1e-6);
        assertFalse(v.hurtServer(level, level.damageSources().mobAttack(skeleton), 5));
        assertEquals(v.getMaxHealth(), v.getHealth());

        // Once shed, 400 ticks pass before it perches again, hand-fed or by itself.
        other.discard();
        p.getAbilities().flying = true;
        level.tick(2);
        p.getAbilities().flying = false;
        p.interactOn(v, HAND);
        assertFalse(v.isPerched());
        assertFalse(until(level, 390, v::isPerched));
        assertTrue(until(level, 6000, v::isPerched));
    }

    @Test
    void fetchBringsABoneToTheOwnerThenWaits() {
        ServerLevel level = SavannahExample.flatWorld(24);
        ServerPlayer owner = SavannahExample.player(level, 0.5, 0.5);
        owner.getAbilities().flying = true; // no shoulder perch here
        Vulture v = tamed(level, owner, 2, 0);
        // A bone in the owner's hand keeps it lured down beside them.
        owner.setItemInHand(HAND, new ItemStack(Items.BONE));
        level.tick(60);
        // Wounded, it leaves a bone alone.
        v.setHealth(v.getMaxHealth() - 1);
        ItemEntity bone = drop(level, 8.5, 6.5, new ItemStack(Items.BONE));
        level.tick(100);
        assertTrue(bone.isAlive() && v.getMainHandItem().isEmpty());
        // At full health it picks up the bone within 16 and throws it to its owner.
        v.heal(1);
        assertTrue(until(level, 200, () -> v.getMainHandItem().is(Items.BONE)));
        assertFalse(bone.isAlive());
        assertTrue(until(level, 200, () -> v.getMainHandItem().isEmpty()));
        level.tick(20);
        assertEquals(List.of(Items.BONE), level.getEntitiesOfClass(ItemEntity.class, owner.getBoundingBox().inflate(4), e -> true)
                .stream().map(e -> e.getItem().getItem()).toList());
        // 60 ticks before the next fetch.
        assertFalse(until(level, 38, () -> !v.getMainHandItem().isEmpty()));
        assertTrue(until(level, 200, () -> v.getMainHandItem().is(Items.BONE)));
    }

    @Test
    void scavengeCirclesCarrionThenEatsAndHeals() {
        ServerLevel level = SavannahExample.flatWorld(32);
        Vulture v = vulture(level, 0, 0);
        v.setHealth(4);
        ItemEntity pile = drop(level, 12.5, 0.5, new ItemStack(Items.ROTTEN_FLESH, 2));
        drop(level, -10.5, 0.5, new ItemStack(Items.BONE)); // not carrion
        // It circles over the pile first.
        level.tick(60);
        for (int i = 0; i < 40; i++) {
            level.tick();
            assertTrue(flat(v, pile) < 7 && v.getY() > pile.getY() + 6, v.toString());
        }
        // Then it descends and eats one item per 48 ticks, eat animation four times a bite, 2 health a mouthful.
        assertTrue(until(level, 300, () -> pile.getItem().getCount() == 1));
        long first = level.getGameTime();
        assertTrue(until(level, 100, () -> !pile.isAlive()));
        assertEquals(48, level.getGameTime() - first);
        assertEquals(8, level.entityEvents.stream().filter(e -> e.entity() == v && e.id() == 10).count());
        assertEquals(8.0F, v.getHealth());

        // A tamed, wounded vulture eats carrion from its owner's hand.
        ServerPlayer owner = SavannahExample.player(level, 5.5, 5.5);
        Vulture pet = tamed(level, owner, 6, 6);
        pet.setHealth(5);
        owner.setItemInHand(HAND, new ItemStack(Items.ROTTEN_FLESH, 3));
        owner.interactOn(pet, HAND);
        assertEquals(7.0F, pet.getHealth());
        assertEquals(2, owner.getMainHandItem().getCount());
        assertFalse(pet.isPerched());
    }

    @Test
    void huntsBabyPreyAndSkeletonsByDiving() {
        ServerLevel level = SavannahExample.flatWorld(32);
        // A wild adult targets a fawn, not the grown gazelle nearer to it.
        Vulture hunter = vulture(level, -20, -20);
        Gazelle adult = spawn(level, GAZELLE.get(), -18, -20);
        Gazelle fawn = spawn(level, GAZELLE.get(), -20, -14);
        fawn.setBaby(true);
        assertTrue(until(level, 200, () -> hunter.getTarget() != null));
        assertSame(fawn, hunter.getTarget());
        hunter.discard();
        fawn.discard();
        adult.discard();

        // In a low stone cage.
        BlockState stone = Blocks.STONE.defaultBlockState(), air = Blocks.AIR.defaultBlockState();
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) for (int y = 1; y <= 4; y++)
            if (Math.abs(x) == 4 || Math.abs(z) == 4 || y == 4) level.setBlockAndUpdate(new BlockPos(x, y, z), stone);
        // A hunt that ends arms its cooldown at once: the target goal that lets a dead skeleton go could otherwise
        // pick the next one in that same update (a 1-in-5 roll), so this is tried on 100 fresh vultures.
        for (int trial = 0; trial < 100; trial++) {
            Vulture fresh = vulture(level, -2, 0);
            Skeleton prey = spawn(level, EntityType.SKELETON, 2, 0);
            assertTrue(until(level, 200, () -> fresh.getTarget() == prey));
            Skeleton spare = spawn(level, EntityType.SKELETON, 0, 2);
            prey.hurtServer(level, level.damageSources().generic(), 100);
            assertFalse(until(level, 10, () -> fresh.getTarget() == spare));
            List.of(fresh, prey, spare).forEach(Entity::discard);
        }
        // A skeleton: not while its health is under 8.
        Vulture v = vulture(level, -2, 0);
        Skeleton first = spawn(level, EntityType.SKELETON, 2, 0);
        v.setHealth(7);
        level.tick(100);
        assertNull(v.getTarget());
        v.heal(1);
        assertTrue(until(level, 200, () -> v.getTarget() == first));
        // A hunt that ends leaves it 600 ticks before the next.
        Skeleton next = spawn(level, EntityType.SKELETON, 0, 2);
        first.hurtServer(level, level.damageSources().generic(), 100);
        assertFalse(until(level, 590, () -> v.getTarget() == next));
        assertTrue(until(level, 200, () -> v.getTarget() == next));

        // Out of the cage: it circles 12 above the target, dives, strikes, and climbs to circle again.
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) for (int y = 1; y <= 4; y++)
            level.setBlockAndUpdate(new BlockPos(x, y, z), air);
        v.heal(20);
        next.heal(20);
        assertTrue(until(level, 200, () -> v.getY() > next.getY() + 11));
        assertTrue(until(level, 200, () -> next.getHealth() < next.getMaxHealth()));
        assertEquals(next.getMaxHealth() - 4, next.getHealth());
        assertTrue(until(level, 100, () -> v.getY() > next.getY() + 10));
        assertSame(next, v.getTarget());
    }
}
