/*
 * Drives a leap in phases. canUse checks cooldown deadlines, ground state and a throttled predator
 * scan, then picks a landing block and a launch velocity. start and tick hold the mob still and
 * facing the spot for PREPARE_TICKS, then launch sets the velocity and turns off friction.
 * canContinueToUse ends the run once the mob lands or a tick cap passes. stop damps the landing
 * speed, restores friction and sets fresh deadlines, which are shorter if the leap never launched.
 */
package dev.savannah.entity.ai;

import dev.savannah.entity.SavannahAnimal;
import dev.savannah.registry.ModTags;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.LongJumpToRandomPos;
import net.minecraft.world.entity.ai.behavior.LongJumpUtil;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Pronking — short leaps to a nearby landing spot, done when a predator is in range (but not too
 * close) or now and then when calm. Leaps that would land closer to the predator are rejected.
 */
public class PronkGoal extends Goal {
    // Cooldowns between pronks, in ticks.
    private static final int CALM_COOLDOWN_MIN = 200, CALM_COOLDOWN_MAX = 400;
    private static final int FLEE_COOLDOWN_MIN = 60, FLEE_COOLDOWN_MAX = 140;

    // Leap search.
    private static final int MIN_JUMP_WIDTH = 2, MAX_JUMP_WIDTH = 4;
    /**
     * Landing blocks are searched from 2 blocks above to 2 below the mob's level, and up to 4
     * blocks out on each horizontal axis.
     */
    private static final int MAX_JUMP_UP = 2, MAX_JUMP_DOWN = 2;
    private static final float MAX_JUMP_VELOCITY_MULTIPLIER = 3.0F;
    /**
     * Launch angles in degrees, tried in turn from a random start.
     */
    private static final int[] ALLOWED_ANGLES = {60, 65, 70, 75};
    private static final int PREPARE_TICKS = 8;
    private static final int MAX_MID_JUMP_TICKS = 100;
    /**
     * After launch, the mob may still touch the ground for this many ticks without ending the run.
     */
    private static final int LIFTOFF_GRACE_TICKS = 3;
    private static final int FIND_TRIES = 16;
    /**
     * Ticks to wait before another try after all FIND_TRIES candidate columns fail.
     */
    private static final int FAILED_SEARCH_RETRY = 40;
    private static final int PREDATOR_SCAN_INTERVAL = 10;
    /** A predator inside this range suppresses pronking. */
    private static final double CLOSE_QUARTERS = 5.0;

    private final SavannahAnimal mob;
    private final double predatorRange;

    /**
     * Tick counts before which pronking is blocked: fleeDeadline applies always, and calmDeadline
     * only when no predator is near.
     */
    private int calmDeadline, fleeDeadline;
    private @Nullable Vec3 chosenJump;
    private @Nullable Vec3 targetPos;
    private @Nullable LivingEntity nearestPredator;
    private int nextPredatorScan;

    // Per-run state, set in start().
    private Vec3 prepStartPos = Vec3.ZERO;
    private int prepTicks;
    private boolean launched;
    private int midJumpTicks;

    public PronkGoal(SavannahAnimal mob, double predatorRange) {
        this.mob = mob;
        this.predatorRange = predatorRange;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
        // Sets deadlines from the start, so a new mob does not pronk at once.
        resetCooldowns(mob.getRandom(), 1.0F);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        int now = mob.tickCount;
        if (now < fleeDeadline) return false;
        if (!mob.onGround() || mob.isInWater() || mob.isInLava() || mob.isPassenger()
                || mob.isLeashed() || mob.isInLove()
                || mob.level().getBlockState(mob.blockPosition()).is(Blocks.HONEY_BLOCK)) {
            return false;
        }
        LivingEntity predator = findNearbyPredator();
        if (predator == null && now < calmDeadline) return false;
        // Compared squared: a predator less than 5 blocks away (squared, under 25) stops the leap.
        if (predator != null && predator.distanceToSqr(mob) < CLOSE_QUARTERS * CLOSE_QUARTERS) {
            return false; // predator too close to pronk
        }
        return chooseJump(predator);
    }

    @Override
    public boolean canContinueToUse() {
        if (!launched) {
            // Before launch: stay on the ground near the starting spot.
            return mob.onGround() && !mob.isInWater()
                    && mob.position().distanceToSqr(prepStartPos) < 1.0;
        }
        // In flight, the run ends on landing once the grace ticks are past, or after
        // MAX_MID_JUMP_TICKS.
        return midJumpTicks < MAX_MID_JUMP_TICKS
                && (midJumpTicks <= LIFTOFF_GRACE_TICKS || !mob.onGround());
    }

    @Override
    public void start() {
        prepTicks = PREPARE_TICKS;
        launched = false;
        midJumpTicks = 0;
        prepStartPos = mob.position();
        // Stops walking so the mob stays within one block of prepStartPos, which the pre-launch
        // check needs.
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (!launched) {
            if (targetPos != null) mob.getLookControl().setLookAt(targetPos.x, targetPos.y, targetPos.z);
            if (--prepTicks <= 0) launch();
        } else {
            midJumpTicks++;
        }
    }

    private void launch() {
        Vec3 jump = chosenJump;
        if (jump == null) {
            midJumpTicks = MAX_MID_JUMP_TICKS;
            return;
        }
        mob.setYRot(mob.yBodyRot);
        // No friction during the flight; stop turns it back on.
        mob.setDiscardFriction(true);
        double length = jump.length();
        // Stretches the vector by the jump boost: a vector of length 1.0 with a boost of 0.1 is
        // scaled by 1.1.
        double boosted = length + mob.getJumpBoostPower();
        mob.setDeltaMovement(jump.scale(boosted / length));
        mob.triggerAnim(SavannahAnimal.ACTION, "jump");
        launched = true;
    }

    @Override
    public void stop() {
        if (launched && mob.onGround()) {
            // Damp horizontal speed once it has landed.
            mob.setDeltaMovement(mob.getDeltaMovement().multiply(0.1, 1.0, 0.1));
        }
        mob.setDiscardFriction(false);
        chosenJump = null;
        targetPos = null;
        // A run aborted before launch gets half-length cooldowns, so the mob can try again sooner.
        resetCooldowns(mob.getRandom(), launched ? 1.0F : 0.5F);
    }

    private void resetCooldowns(RandomSource random, float scale) {
        int now = mob.tickCount;
        // Scale 1 gives a calm delay of 200 to 399 ticks and a flee delay of 60 to 139. Scale 0.5
        // gives 100 to 200 and 30 to 70 after rounding.
        calmDeadline = now + Math.round(scale * (CALM_COOLDOWN_MIN + random.nextInt(CALM_COOLDOWN_MAX - CALM_COOLDOWN_MIN)));
        fleeDeadline = now + Math.round(scale * (FLEE_COOLDOWN_MIN + random.nextInt(FLEE_COOLDOWN_MAX - FLEE_COOLDOWN_MIN)));
    }

    private boolean chooseJump(@Nullable LivingEntity predator) {
        RandomSource random = mob.getRandom();
        BlockPos mobPos = mob.blockPosition();
        // Upper bound on the launch speed handed to the vector solver: the mob's jump strength
        // times 3.
        float maxVelocity = (float) (mob.getAttributeValue(Attributes.JUMP_STRENGTH) * MAX_JUMP_VELOCITY_MULTIPLIER);
        for (int attempt = 0; attempt < FIND_TRIES; attempt++) {
            int dx = Mth.randomBetweenInclusive(random, -MAX_JUMP_WIDTH, MAX_JUMP_WIDTH);
            int dz = Mth.randomBetweenInclusive(random, -MAX_JUMP_WIDTH, MAX_JUMP_WIDTH);
            // Drops spots that are too close: (1,1) gives 2 and is skipped, while (2,0) gives 4
            // and is kept.
            if (dx * dx + dz * dz < MIN_JUMP_WIDTH * MIN_JUMP_WIDTH) continue;
            // Scans each column from the top down and tries only its first acceptable landing
            // block.
            for (int dy = MAX_JUMP_UP; dy >= -MAX_JUMP_DOWN; dy--) {
                BlockPos candidate = mobPos.offset(dx, dy, dz);
                if (!LongJumpToRandomPos.defaultAcceptableLandingSpot(mob, candidate)) continue;
                // A spot no farther from the predator than the mob is now drops the whole column.
                if (predator != null
                        && predator.distanceToSqr(Vec3.atCenterOf(candidate)) <= predator.distanceToSqr(mob)) {
                    break; // never land closer to the predator
                }
                Vec3 target = Vec3.atCenterOf(candidate);
                Vec3 vector = solveJumpVector(target, maxVelocity, random);
                if (vector != null) {
                    chosenJump = vector;
                    targetPos = target;
                    return true;
                }
                break; // no jump vector reaches this spot; try another column
            }
        }
        // Every column failed, so wait FAILED_SEARCH_RETRY ticks before trying again, whether or
        // not a predator is near.
        fleeDeadline = mob.tickCount + FAILED_SEARCH_RETRY;
        calmDeadline = Math.max(calmDeadline, fleeDeadline);
        return false;
    }

    private @Nullable Vec3 solveJumpVector(Vec3 target, float maxVelocity, RandomSource random) {
        // A random start spreads the chosen launch angle across the list instead of always trying
        // 60 first.
        int offset = random.nextInt(ALLOWED_ANGLES.length);
        for (int i = 0; i < ALLOWED_ANGLES.length; i++) {
            int angle = ALLOWED_ANGLES[(i + offset) % ALLOWED_ANGLES.length];
            Vec3 vector = LongJumpUtil.calculateJumpVectorForAngle(mob, target, maxVelocity, angle, true).orElse(null);
            if (vector != null) return vector;
        }
        return null;
    }

    private @Nullable LivingEntity findNearbyPredator() {
        int now = mob.tickCount;
        // Scans at most once per PREDATOR_SCAN_INTERVAL ticks; between scans, the last result is
        // returned as is.
        if (now >= nextPredatorScan) {
            nextPredatorScan = now + PREDATOR_SCAN_INTERVAL;
            AABB box = mob.getBoundingBox().inflate(predatorRange, predatorRange / 2.0, predatorRange);
            // Keeps the living PREDATORS-tagged entity nearest the mob, or null if none is in the
            // box.
            nearestPredator = mob.level().getEntitiesOfClass(LivingEntity.class, box,
                            living -> living.isAlive() && living.is(ModTags.PREDATORS))
                    .stream().min((a, b) -> Double.compare(mob.distanceToSqr(a), mob.distanceToSqr(b)))
                    .orElse(null);
        }
        return nearestPredator;
    }
}
