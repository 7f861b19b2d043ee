/*
 * Walks a mob toward the nearest living mob of a given class while it has no attack target. canUse
 * starts following only beyond followStart, and canContinueToUse keeps going until the mob is
 * within stopDistance. When stopDistance is below followStart, the gap between them keeps the mob
 * from starting and stopping on every tick. tick re-paths to the companion every SCAN_INTERVAL
 * ticks.
 */
package dev.savannah.entity.ai;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public class HerdFollowGoal extends Goal {
    /**
     * Ticks between moveTo calls while following, not between companion scans.
     */
    private static final int SCAN_INTERVAL = 10;

    private final PathfinderMob mob;
    private final Class<? extends Mob> companionType;
    private final double speedModifier;
    private final double followStart;
    private final double stopDistance;
    private final double scanRadius;
    private @Nullable Mob companion;
    private int recalcCooldown;

    public HerdFollowGoal(PathfinderMob mob, Class<? extends Mob> companionType, double speedModifier,
                          double followStart, double stopDistance, double scanRadius) {
        this.mob = mob;
        this.companionType = companionType;
        this.speedModifier = speedModifier;
        this.followStart = followStart;
        this.stopDistance = stopDistance;
        this.scanRadius = scanRadius;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mob.getTarget() != null) return false;
        Mob nearest = findNearestCompanion();
        // Distances are compared squared: with followStart 6, a companion 5 blocks away (25 < 36)
        // gives no follow.
        if (nearest == null || mob.distanceToSqr(nearest) < followStart * followStart) return false;
        companion = nearest;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return companion != null
                && companion.isAlive()
                && mob.getTarget() == null
                && mob.distanceToSqr(companion) > stopDistance * stopDistance;
    }

    @Override
    public void start() {
        // Zero makes the first tick path at once, because the decrement takes it below zero.
        recalcCooldown = 0;
    }

    @Override
    public void stop() {
        companion = null;
        // Stops the path so the mob does not keep walking toward the companion after the goal
        // ends.
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (companion == null) return;
        mob.getLookControl().setLookAt(companion, 10.0F, mob.getMaxHeadXRot());
        if (--recalcCooldown <= 0) {
            recalcCooldown = SCAN_INTERVAL;
            mob.getNavigation().moveTo(companion, speedModifier);
        }
    }

    private @Nullable Mob findNearestCompanion() {
        AABB box = mob.getBoundingBox().inflate(scanRadius, scanRadius / 2.0, scanRadius);
        List<? extends Mob> nearby = mob.level().getEntitiesOfClass(
                companionType, box, other -> other != mob && other.isAlive());
        // An empty list returns null, and on equal distances the first one found stays.
        Mob best = null;
        double bestDistSq = Double.MAX_VALUE;
        for (Mob other : nearby) {
            double distSq = mob.distanceToSqr(other);
            if (distSq < bestDistSq) {
                bestDistSq = distSq;
                best = other;
            }
        }
        return best;
    }
}
