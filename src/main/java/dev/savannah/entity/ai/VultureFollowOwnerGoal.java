package dev.savannah.entity.ai;

import dev.savannah.entity.Vulture;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

import org.jspecify.annotations.Nullable;

/**
 * Flight companion. When a tamed vulture drifts too far from its owner it flies back toward
 * them. If it falls too far behind it blinks to a safe nearby spot.
 */
public class VultureFollowOwnerGoal extends Goal {

    /** Horizontal distance from the owner at which the vulture starts flying back. */
    private static final double START_DIST = 32.0;
    /** Horizontal distance at which the vulture settles. */
    private static final double STOP_DIST = 16.0;
    /** Horizontal distance at which the vulture blinks instead of flying. */
    private static final double TELEPORT_DIST = 64.0;
    /** Flight speed toward the owner. */
    private static final double FLY_SPEED = 1.2;
    /** Ticks between path refreshes so the vulture re-routes as the owner moves. */
    private static final int REPATH_INTERVAL = 10;
    /** Tries to find a safe ground spot near the owner when teleporting. */
    private static final int TELEPORT_TRIES = 10;
    /** Maximum horizontal scatter around the owner when teleporting. */
    private static final int TELEPORT_SPREAD = 3;
    /**
     * Squared once so the checks compare squared distances without a square root.
     */
    private static final double START_SQ = START_DIST * START_DIST;
    private static final double STOP_SQ = STOP_DIST * STOP_DIST;
    private static final double TELEPORT_SQ = TELEPORT_DIST * TELEPORT_DIST;

    private final Vulture vulture;
    private @Nullable LivingEntity owner;
    private int repathTicks;

    public VultureFollowOwnerGoal(Vulture vulture) {
        this.vulture = vulture;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        if (!vulture.isTamed() || vulture.isPerched() || vulture.isOrderedToSit() || vulture.mayBeLeashed()) return false;
        LivingEntity owner = vulture.getOwner();
        if (owner == null || owner.isSpectator()) return false;
        // Hysteresis: it starts only beyond 32 blocks and stops only within 16, so it does not
        // flicker at a single threshold.
        if (horizontalDistSqr(owner) < START_SQ) return false;
        this.owner = owner;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity owner = this.owner;
        // Checks the owner captured in canUse rather than looking it up again.
        return owner != null && owner.isAlive() && !owner.isSpectator()
                && !vulture.isPerched() && !vulture.isOrderedToSit() && !vulture.mayBeLeashed()
                && horizontalDistSqr(owner) > STOP_SQ;
    }

    @Override
    public void start() {
        repathTicks = 0;
    }

    @Override
    public void stop() {
        this.owner = null;
        vulture.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity owner = this.owner;
        if (owner == null) return;

        vulture.getLookControl().setLookAt(owner, 10.0f, vulture.getMaxHeadXRot());

        // Looking updates every tick. The teleport check and the repath run every 10 ticks, the
        // first of them on the starting tick.
        if (--repathTicks > 0) return;
        repathTicks = REPATH_INTERVAL;

        if (horizontalDistSqr(owner) > TELEPORT_SQ) {
            tryToTeleportToOwner(owner);
            return;
        }

        if (vulture.getNavigation().moveTo(owner, FLY_SPEED)) return;

        vulture.getMoveControl().setWantedPosition(owner.getX(), owner.getEyeY(), owner.getZ(), FLY_SPEED);
    }

    /**
     * Height is ignored: a vulture 40 blocks straight above its owner counts as distance 0.
     */
    private double horizontalDistSqr(LivingEntity owner) {
        double dx = vulture.getX() - owner.getX();
        double dz = vulture.getZ() - owner.getZ();
        return dx * dx + dz * dz;
    }

    /** Blink the vulture to a safe position near the owner. */
    private void tryToTeleportToOwner(LivingEntity owner) {
        BlockPos ownerPos = owner.blockPosition();

        // There are up to 10 random tries. If none fits, the vulture stays put and tries again
        // after the next repath interval. Of the 49 offsets at spread 3, the 9 touching the
        // owner's column are skipped.
        for (int i = 0; i < TELEPORT_TRIES; i++) {
            int dx = vulture.getRandom().nextIntBetweenInclusive(-TELEPORT_SPREAD, TELEPORT_SPREAD);
            int dz = vulture.getRandom().nextIntBetweenInclusive(-TELEPORT_SPREAD, TELEPORT_SPREAD);
            // Skip the owner's immediate space so the vulture never pops into their collision.
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) continue;

            int dy = vulture.getRandom().nextIntBetweenInclusive(-1, 1);
            BlockPos candidate = ownerPos.offset(dx, dy, dz);

            // Only positions the walk evaluator rates WALKABLE are used.
            if (WalkNodeEvaluator.getPathTypeStatic(vulture, candidate) != PathType.WALKABLE) continue;

            BlockPos delta = candidate.subtract(vulture.blockPosition());
            // The box moves by whole blocks and keeps the vulture's offset within its block, while
            // the snap lands on the block centre, so the collision test is approximate.
            if (vulture.level().noCollision(vulture, vulture.getBoundingBox().move(delta.getX(), delta.getY(), delta.getZ()))) {
                vulture.snapTo(candidate.getX() + 0.5, candidate.getY(), candidate.getZ() + 0.5, vulture.getYRot(), vulture.getXRot());
                vulture.getNavigation().stop();
                return;
            }
        }
    }
}
