package dev.savannah.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jspecify.annotations.Nullable;

/**
 * Walking companion. When a tamed mob strays too far from its owner it walks back, and it
 * settles once it is close again.
 */
public class FollowOwnerGoal<T extends Mob & OwnableEntity> extends Goal {

    /** Ticks between path refreshes so the mob re-routes as the owner moves. */
    private static final int REPATH_INTERVAL = 10;

    private final T mob;
    private final double speed;
    /**
     * Squared once so the checks compare squared distances without a square root.
     */
    private final double startSq;
    private final double stopSq;
    private @Nullable LivingEntity owner;
    private int repathTicks;

    public FollowOwnerGoal(T mob, double speed, float startDistance, float stopDistance) {
        this.mob = mob;
        this.speed = speed;
        this.startSq = startDistance * startDistance;
        this.stopSq = stopDistance * stopDistance;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = mob.getOwner();
        if (owner == null || owner.isSpectator()) return false;
        // Starts only beyond startDistance and stops only within stopDistance.
        if (mob.distanceToSqr(owner) <= startSq) return false;
        this.owner = owner;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity owner = this.owner;
        return owner != null && !mob.getNavigation().isDone() && mob.distanceToSqr(owner) > stopSq;
    }

    @Override
    public void start() {
        repathTicks = 0;
    }

    @Override
    public void stop() {
        this.owner = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity owner = this.owner;
        if (owner == null) return;

        mob.getLookControl().setLookAt(owner, 10.0f, mob.getMaxHeadXRot());

        // The first path is set on the starting tick, then every 10 ticks.
        if (--repathTicks > 0) return;
        repathTicks = REPATH_INTERVAL;
        mob.getNavigation().moveTo(owner, speed);
    }
}
