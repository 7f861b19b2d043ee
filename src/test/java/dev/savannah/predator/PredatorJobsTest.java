/*
 * Runs the predator, elephant and crocodile behaviour end to end in flat test worlds. Each test
 * builds its own level, places mobs penned or loose, advances game ticks, and asserts on targets,
 * running goals, navigation speed, crouch and sprint flags and recorded sounds. Most checks poll
 * with until against a tick budget, so a budget is an upper bound on how long a behaviour may
 * take, not an exact time. Later stages inside a test reuse the mobs, pens and blocks left by
 * earlier stages, so the order of stages matters.
 */
package dev.savannah.predator;

import static dev.savannah.TestKit.*;
import static dev.savannah.registry.ModEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import dev.savannah.entity.*;
import dev.savannah.entity.ai.*;
import dev.savannah.example.SavannahExample;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Predators, elephant and crocodile, in the stand-in world from the example's start. */
class PredatorJobsTest {
    /**
     * Fills the plane at x with the block, for z from -6 to 6 and y from 1 to 4. Passing
     * Blocks.AIR clears the same plane, which is how a pen side is opened later.
     */
    static void wall(ServerLevel level, int x, Block block) { // 4 high, z -6..6
        for (int z = -6; z <= 6; z++) for (int y = 1; y <= 4; y++) level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    @Test
    void huntingStalkBurstGiveUpAndWeariness() {
        ServerLevel level = SavannahExample.flatWorld(48);
        // The two prey sit 60 blocks apart on x, and each predator below is placed 6 blocks west
        // of the prey under test, so only that prey is near it.
        Mob gazelle = penned(level, GAZELLE.get(), -30, 0), wildebeest = penned(level, WILDEBEEST.get(), 30, 0);
        StringBuilder hunts = new StringBuilder();
        // Each of the five types is tried against both prey in turn, appending '+' or '-' per pair
        // and a space after each type.
        for (EntityType<? extends PredatorAnimal> type : List.of(LION.get(), LIONESS.get(), CHEETAH.get(), HYENA.get(), CROCODILE.get())) {
            for (Mob prey : List.of(gazelle, wildebeest)) {
                PredatorAnimal p = at(level, type, prey.getX() - 6, 0.5);
                boolean hunted = until(level, 150, () -> p.getTarget() == prey);
                hunts.append(hunted ? '+' : '-');
                if (hunted && (type == HYENA.get() || type == CROCODILE.get())) { // a plain chase at chase speed
                    // (once any pounce at the pen wall is over)
                    assertTrue(until(level, 200, () -> running(p, MeleeAttackGoal.class)) && !running(p, StalkPreyGoal.class) && !p.isShiftKeyDown());
                    // The hyena must chase at a speed modifier of 1.6 and the crocodile at 1.4,
                    // read from navigation once the melee goal has taken over.
                    assertEquals(type == HYENA.get() ? 1.6 : 1.4, p.getNavigation().getSpeedModifier(), 1e-9);
                }
                // This is checked for every pair whether or not it hunted: every type except the
                // cheetah carries a PounceGoal.
                assertEquals(type != CHEETAH.get(), p.getGoalSelector().getAvailableGoals().stream().anyMatch(w -> w.getGoal() instanceof PounceGoal));
                // The predator is removed so the next type starts with no rival near the prey.
                p.discard();
            }
            hunts.append(' ');
        }
        // Read type by type: the lion and lioness pass the gazelle and take the wildebeest, the
        // cheetah takes only the gazelle, and the hyena and crocodile take both.
        assertEquals("-+ -+ +- ++ ++ ", hunts.toString());

        // A lion penned 14 blocks from the penned wildebeest (in follow range, out of burst range) stalks it.
        Lion lion = penned(level, LION.get(), 16, 0);
        assertTrue(until(level, 150, () -> lion.getTarget() == wildebeest));
        // The tick count at target acquisition is the start point the stalk's give-up time is
        // measured from.
        int start = lion.tickCount;
        level.tick(100);
        // After 100 ticks it is still crouched, not sprinting, and outside burst range, so the pen
        // keeps it in the stalk phase.
        assertTrue(lion.isShiftKeyDown() && !lion.isSprinting() && lion.distanceTo(wildebeest) > Lion.BURST_RANGE);
        assertEquals(0.6, lion.getNavigation().getSpeedModifier(), 1e-9);
        assertTrue(until(level, 1300, () -> lion.getTarget() == null));
        // Allows 4 ticks of slack around STALK_GIVE_UP_TICKS, since until only reports after some
        // tick.
        assertEquals(StalkPreyGoal.STALK_GIVE_UP_TICKS, lion.tickCount - start, 4);
        level.tick(2); // the stalk ends: it stands up
        assertTrue(lion.isHuntWeary() && !lion.isShiftKeyDown());
        // The wait stops 12 ticks short of FAILED_HUNT_COOLDOWN_TICKS, so the lion is still weary
        // while it must not retarget. The 10 ticks after that bring it to within 2 ticks of the
        // cooldown, by which point weariness must have lapsed.
        assertFalse(until(level, PredatorAnimal.FAILED_HUNT_COOLDOWN_TICKS - 12, () -> lion.getTarget() != null));
        level.tick(10);
        assertFalse(lion.isHuntWeary());

        // A fresh lion stalking from that pen, let out toward a wall by the wildebeest's pen (past pounce
        // range), bursts at 9 blocks (sprint, roar, burst speed); 300 burst ticks out of reach and it gives up too.
        lion.discard();
        // A stone wall at x 26 stands between the lion's pen near x 16 and the wildebeest's pen
        // near x 30, so the burst can never reach the prey.
        wall(level, 26, Blocks.STONE);
        // Placed inside the pen the first lion left behind, so it starts stalking from the same
        // spot.
        Lion bursting = at(level, LION.get(), 16.5, 0.5);
        assertTrue(until(level, 150, () -> bursting.getTarget() == wildebeest));
        wall(level, 18, Blocks.AIR); // the pen's east side
        wall(level, 19, Blocks.AIR);
        // The first sprint marks the burst; the stalk before it ran at most 300 ticks.
        assertTrue(until(level, 300, bursting::isSprinting));
        int burst = bursting.tickCount;
        assertTrue(bursting.getTarget() == wildebeest && !bursting.isShiftKeyDown() && bursting.distanceTo(wildebeest) <= Lion.BURST_RANGE);
        assertEquals(Lion.BURST_SPEED, bursting.getNavigation().getSpeedModifier(), 1e-9);
        // Exactly one roar, counted over the whole sound log from index 0.
        assertEquals(1, sounds(level, 0, bursting, "roar"));
        assertTrue(until(level, 400, () -> bursting.getTarget() == null));
        // Same 4-tick slack as the stalk give-up, now measured from the burst start.
        assertEquals(StalkPreyGoal.BURST_GIVE_UP_TICKS, bursting.tickCount - burst, 4);
        // The wall kept the prey unhurt, so this burst counts as a failed hunt.
        assertTrue(bursting.isHuntWeary() && wildebeest.isAlive());

        // On an open field a lion 16 blocks from a wildebeest creeps up crouched, bursts with a roar inside 9 blocks and
        // lands a hit: a crouching stalker is seen at 0.8 of the wildebeest's flee range of 10.
        level = SavannahExample.flatWorld(12);
        // A fresh level without pens; prey at x 9 and lion at x -6.5 start about 15.5 blocks
        // apart.
        Wildebeest prey = spawn(level, WILDEBEEST.get(), 9, 0);
        Lion hunter = at(level, LION.get(), -6.5, 0.5);
        assertTrue(until(level, 150, () -> hunter.getTarget() == prey));
        // Seeds the previous-tick flee state so the loop counts only the moment the prey starts to
        // flee.
        boolean crept = false, fled = false, fleeing = running(prey, AvoidEntityGoal.class);
        // Ends at the first sprint, or after 600 ticks.
        for (int i = 0; i < 600 && !hunter.isSprinting(); i++, level.tick()) {
            crept |= hunter.isShiftKeyDown() && hunter.distanceTo(prey) > Lion.BURST_RANGE;
            boolean was = fleeing;
            fleeing = running(prey, AvoidEntityGoal.class);
            fled |= !was && fleeing && hunter.isShiftKeyDown(); // it starts to run from the creeping lion
        }
        // A crouching stalker is seen at 10 × 0.8 = 8 blocks, inside the 9-block BURST_RANGE. So
        // the lion can creep to burst range without the prey fleeing from it while it is still
        // crouched.
        assertTrue(crept && !fled && hunter.distanceTo(prey) <= Lion.BURST_RANGE);
        assertEquals(1, sounds(level, 0, hunter, "roar"));
        assertTrue(until(level, 3000, () -> prey.getLastHurtByMob() == hunter)); // pounces keep restarting the chase
    }

    @Test
    void dominanceAvoidChaseOffAndClanCourage() {
        ServerLevel level = SavannahExample.flatWorld(40);
        Lion lion = penned(level, LION.get(), 0, 0);
        // At 14 blocks this hyena is outside the distance at which the lion chases rivals off.
        Hyena far = penned(level, HYENA.get(), 14, 0);
        assertFalse(until(level, 100, () -> lion.getTarget() != null)); // 14 blocks: left alone
        Hyena near = penned(level, HYENA.get(), 0, 7);
        assertTrue(until(level, 200, () -> lion.getTarget() == near)); // 7 blocks: chased off
        // Loose, about 7.5 blocks from the lion, so it can move away, unlike the penned ones.
        Hyena free = at(level, HYENA.get(), -7.5, 0.5);
        assertTrue(until(level, 4, () -> running(free, DominanceAvoidGoal.class)));
        assertTrue(until(level, 150, () -> free.distanceTo(lion) > 10.0));
        // Only the lion at the origin stays, about 30 blocks from the cheetah stage below.
        List.of(near, far, free).forEach(Entity::discard);

        // A cheetah hunting a penned gazelle drops its hunt as it gives way to a lion.
        Mob gazelle = penned(level, GAZELLE.get(), 26, 20);
        Cheetah cheetah = at(level, CHEETAH.get(), 21.5, 20.5);
        assertTrue(until(level, 150, () -> cheetah.getTarget() == gazelle));
        // The lion lands 6 blocks from the cheetah.
        at(level, LION.get(), 15.5, 20.5);
        assertTrue(until(level, 60, () -> running(cheetah, DominanceAvoidGoal.class)));
        // Giving way clears the hunt target rather than leaving it set.
        assertNull(cheetah.getTarget());

        // Courage: 3 clan mates within 12 to gain it, 2 to keep it.
        Hyena hyena = penned(level, HYENA.get(), 0, -7);
        // Each mate stands 7 blocks from the hyena, inside the 12-block count; the hyena itself is
        // 7 blocks from the lion.
        List<Hyena> mates = List.of(penned(level, HYENA.get(), 7, -7), penned(level, HYENA.get(), -7, -7), penned(level, HYENA.get(), 0, -14));
        // With three mates it holds its ground against the lion for all 40 ticks.
        for (int i = 0; i < 40; i++, level.tick()) assertFalse(running(hyena, DominanceAvoidGoal.class));
        assertTrue(hyena.standsGroundAgainstDominants());
        mates.get(0).discard();
        // Two mates left: still enough to keep the courage it already has.
        level.tick(12);
        assertTrue(hyena.standsGroundAgainstDominants());
        mates.get(1).discard();
        level.tick(12);
        // One mate left: courage is lost.
        assertFalse(hyena.standsGroundAgainstDominants());
        at(level, HYENA.get(), 7.5, -6.5);
        level.tick(12);
        // Back to two mates, but two only keep courage and cannot regain it, so it still yields.
        // Each change is given 12 ticks before it is checked.
        assertFalse(hyena.standsGroundAgainstDominants());
        assertTrue(until(level, 4, () -> running(hyena, DominanceAvoidGoal.class)));
    }

    @Test
    void prideAndClanKeepTogetherGuardYoungAndCallMates() {
        ServerLevel level = SavannahExample.flatWorld(40);
        Lion lion = penned(level, LION.get(), 0, 0);
        Lioness lioness = at(level, LIONESS.get(), -14.5, 0.5);
        Hyena h1 = penned(level, HYENA.get(), 0, -30), h2 = at(level, HYENA.get(), -11.5, -29.5);
        boolean[] near = new boolean[2];
        // The non-short-circuit & updates both latches every tick. Each flag stays set once its
        // pair has come close, the lioness within 6.5 of the lion and h2 within 5.5 of h1, even if
        // the two events happen at different times.
        assertTrue(until(level, 300, () -> (near[0] |= lioness.distanceTo(lion) < 6.5) & (near[1] |= h2.distanceTo(h1) < 5.5)));

        Lioness mother = penned(level, LIONESS.get(), 25, 25);
        ServerPlayer player = SavannahExample.player(level, 25.5, 31.5);
        // A player 6 blocks from the mother is ignored while no cub is near.
        assertFalse(until(level, 60, () -> mother.getTarget() != null));
        // The cub is a lion-type baby one block from the mother, and its presence alone makes her
        // turn on the player.
        at(level, LION.get(), 25.5, 26.5).setBaby(true);
        assertTrue(until(level, 200, () -> mother.getTarget() == player));

        level.getAllEntities().forEach(Entity::discard); // a clear field: no mate already has a target
        ServerPlayer hitter = SavannahExample.player(level, 0, -20);
        for (EntityType<? extends PredatorAnimal> type : List.of(LION.get(), LIONESS.get(), HYENA.get())) {
            // Each species gets its own strip of the field, with hurt and mate 4 blocks apart and
            // about 5.5 blocks from the hitter.
            int x = type == LION.get() ? -30 : type == LIONESS.get() ? -15 : 15;
            Mob hurt = at(level, type, x + 0.5, -14.5), mate = at(level, type, x + 4.5, -14.5);
            level.tick(2);
            hitter.attack(hurt);
            // The mate must take the hitter as target within 4 ticks; the type name labels a
            // failure.
            assertTrue(until(level, 4, () -> mate.getTarget() == hitter), type.toString());
        }
    }

    @Test
    void breedingLionWithLionessOnlyOthersWithTheirKind() {
        ServerLevel level = SavannahExample.flatWorld(40);
        ServerPlayer player = SavannahExample.player(level, 0, -30);
        // Three pairs 25 blocks apart: a lion with a lioness, two lions, and two hyenas.
        List<List<Mob>> pairs = List.of(
                List.of(at(level, LION.get(), 0.5, 0.5), at(level, LIONESS.get(), 2.5, 0.5)),
                List.of(at(level, LION.get(), 0.5, 25.5), at(level, LION.get(), 2.5, 25.5)),
                List.of(at(level, HYENA.get(), 25.5, 0.5), at(level, HYENA.get(), 27.5, 0.5)));
        for (List<Mob> pair : pairs) for (Mob m : pair) ((Animal) m).setInLove(player);
        level.tick(300); // one cub of the lion kind (not two: the lions don't breed), one hyena
        // Lion and Lioness babies both map to "lion"; any other type's string is cut to its path
        // by removing everything through the last colon and any closing brace. The sorted result
        // must be exactly one of each, so the lion pair adds none.
        assertEquals(List.of("hyena", "lion"), level.getAllEntities().stream().filter(e -> e instanceof Mob m && m.isBaby())
                .map(c -> c instanceof Lion || c instanceof Lioness ? "lion" : c.getType().toString().replaceAll(".*:|}", "")).sorted().toList());

        Lion lion = (Lion) pairs.get(0).get(0);
        int lions = 0;
        // Each call picks the cub's kind afresh. Bounds of 150 and 250 out of 400 mean 37.5% to
        // 62.5% lions, so both kinds occur and neither dominates.
        for (int i = 0; i < 400; i++) if (lion.getBreedOffspring(level, (AgeableMob) pairs.get(0).get(1)) instanceof Lion) lions++;
        assertTrue(lions > 150 && lions < 250, "lion cubs " + lions + " of 400");
    }

    @Test
    void tamedPredatorsFollowDefendAndAssistTheirOwner() {
        ServerLevel level = SavannahExample.flatWorld(40);
        ServerPlayer owner = SavannahExample.player(level, 0.5, 0.5);
        Hyena pet = at(level, HYENA.get(), 3.5, 0.5), other = at(level, HYENA.get(), -2.5, 0.5);
        tame(owner, pet, Items.BONE);
        tame(owner, other, Items.BONE);
        // 8 blocks away is not yet far enough to start following.
        owner.snapTo(pet.getX() - 8, 1.0, pet.getZ(), 0.0F, 0.0F); // 8 blocks: no need to follow yet
        level.tick(4);
        assertFalse(running(pet, FollowOwnerGoal.class));
        // At 15 blocks the follow goal starts.
        owner.snapTo(pet.getX() + 15, 1.0, pet.getZ(), 0.0F, 0.0F);
        level.tick(4);
        assertTrue(running(pet, FollowOwnerGoal.class));
        assertTrue(until(level, 200, () -> !running(pet, FollowOwnerGoal.class)));
        // Following ends with the pet within 2.5 blocks of the owner.
        assertTrue(pet.distanceTo(owner) <= 2.5, "stopped at " + pet.distanceTo(owner));

        // The second pet is put 3 blocks from the owner, within reach of the coming hit.
        other.snapTo(owner.getX() - 3, 1.0, owner.getZ(), 0.0F, 0.0F);
        level.tick(2);
        owner.attack(other); // never a pet of the same owner
        assertFalse(until(level, 20, () -> pet.getTarget() != null || other.getTarget() != null));
        // A crocodile 4 blocks off is a valid target for the pet to assist against.
        Crocodile struck = at(level, CROCODILE.get(), owner.getX(), owner.getZ() + 4);
        level.tick(2);
        owner.attack(struck);
        assertTrue(until(level, 20, () -> pet.getTarget() == struck));

        ServerPlayer owner2 = SavannahExample.player(level, 0.5, -30.5);
        Hyena guard = at(level, HYENA.get(), 3.5, -30.5);
        tame(owner2, guard, Items.BONE);
        Crocodile biter = at(level, CROCODILE.get(), 0.5, -26.5);
        level.tick(2);
        // Damage attributed to the crocodile lands on the second owner; the guard must defend by
        // targeting the attacker.
        owner2.hurtServer(level, level.damageSources().mobAttack(biter), 1.0F);
        assertTrue(until(level, 20, () -> guard.getTarget() == biter));
    }

    @Test
    void voicesLamentLaughAndTamingCries() {
        ServerLevel level = SavannahExample.flatWorld(40);
        ServerPlayer player = SavannahExample.player(level, 0.5, -30.5);
        // Two wounded lions and one at full health, 10 blocks apart, each in its own pen.
        Lion w1 = penned(level, LION.get(), -20, 0), w2 = penned(level, LION.get(), -10, 0), lion = penned(level, LION.get(), 0, 0);
        w1.setHealth(17.0F); // below half of 35
        w2.setHealth(17.0F);
        Hyena calm1 = penned(level, HYENA.get(), -20, -20), calm2 = penned(level, HYENA.get(), -10, -20);
        Mob gazelle = penned(level, GAZELLE.get(), 20, 20);
        // The pen 6 blocks from the gazelle keeps this hyena targeting it for the rest of the
        // test.
        Hyena excited = penned(level, HYENA.get(), 14, 20); // in a pen beside it: in follow range
        assertTrue(until(level, 200, () -> excited.getTarget() == gazelle));
        // Marks the end of the sound log so later counts see only sounds made after the hyena took
        // its target.
        int from = level.sounds.size();
        level.tick(8000); // ~28 ambient calls each: some laments, some not
        assertTrue(sounds(level, 0, w1, "lament") + sounds(level, 0, w2, "lament") > 0);
        assertTrue(sounds(level, 0, w1, "ambient") + sounds(level, 0, w2, "ambient") > 0);
        assertEquals(0, sounds(level, 0, lion, "lament"));
        assertSame(gazelle, excited.getTarget());
        // While it holds a target the hyena laughs more than 5 times and makes no ambient call.
        assertTrue(sounds(level, from, excited, "laugh") > 5 && sounds(level, from, excited, "ambient") == 0);
        // Calm hyenas mix laughs with ambient calls.
        assertTrue(sounds(level, 0, calm1, "laugh") + sounds(level, 0, calm2, "laugh") > 0);
        assertTrue(sounds(level, 0, calm1, "ambient") + sounds(level, 0, calm2, "ambient") > 0);

        Lioness lioness = penned(level, LIONESS.get(), 10, -20);
        // Resets the mark so only the taming sounds are counted.
        from = level.sounds.size();
        tame(player, lion, Items.BEEF);
        tame(player, lioness, Items.BEEF);
        tame(player, calm1, Items.BONE);
        // Each taming gives exactly one cry: a roar for the lion and the lioness, a laugh for the
        // hyena.
        assertEquals(List.of(1L, 1L, 1L), List.of(sounds(level, from, lion, "roar"), sounds(level, from, lioness, "roar"), sounds(level, from, calm1, "laugh")));
    }

    @Test
    void elephantHerdTurnsOnAttackerTrumpetsTemptedAndBredWithWheat() {
        ServerLevel level = SavannahExample.flatWorld(40);
        ServerPlayer player = SavannahExample.player(level, 0.5, -8.5);
        Elephant e1 = at(level, ELEPHANT.get(), 0.5, 0.5), e2 = at(level, ELEPHANT.get(), 5.5, 0.5);
        level.tick(2);
        player.attack(e1);
        assertTrue(until(level, 4, () -> e1.getTarget() == player && e2.getTarget() == player)); // its trumpet: SavannahAnimalTest
        // The herd's attack must actually land on the player within 100 ticks.
        assertTrue(until(level, 100, () -> player.getHealth() < player.getMaxHealth()));

        ServerPlayer farmer = SavannahExample.player(level, 20.5, 30.5);
        farmer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WHEAT, 8));
        Elephant a = at(level, ELEPHANT.get(), 20.5, 22.5), b = at(level, ELEPHANT.get(), 24.5, 22.5);
        // The wheat in hand draws elephant a to within 4 blocks before it is fed.
        assertTrue(until(level, 100, () -> a.distanceTo(farmer) < 4.0));
        farmer.interactOn(a, InteractionHand.MAIN_HAND);
        farmer.interactOn(b, InteractionHand.MAIN_HAND);
        farmer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Success is any baby elephant within 10 blocks of a, checked each tick for up to 300
        // ticks.
        assertTrue(until(level, 300, () -> !level.getEntitiesOfClass(Elephant.class, a.getBoundingBox().inflate(10), Mob::isBaby).isEmpty()));
    }

    @Test
    void crocodileHuntsHissesAndBites() { // its spawn rule: DataTest
        ServerLevel level = SavannahExample.flatWorld(20);
        Mob wildebeest = penned(level, WILDEBEEST.get(), 0, 0);
        Crocodile croc = at(level, CROCODILE.get(), 0.5, 0.5); // in the pen with it
        assertTrue(until(level, 200, () -> croc.getTarget() == wildebeest));
        // Exactly one hiss, made when the crocodile takes its target.
        assertEquals(1, sounds(level, 0, croc, "hiss"));
        assertTrue(until(level, 200, () -> sounds(level, 0, croc, "bite") > 0));
        assertTrue(wildebeest.getHealth() < wildebeest.getMaxHealth());
    }
}
