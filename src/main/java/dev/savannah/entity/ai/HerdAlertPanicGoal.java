/*
 * Makes a hurt mob flee from its attacker and spreads the alarm. Each canUse check marks nearby
 * mobs of the same class that have no attacker as hurt by this one, which lets their own copies of
 * this goal fire. It then picks a land position away from the attacker; start paths there, and the
 * goal lasts until the path is done.
 */
package dev.savannah.entity.ai;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class HerdAlertPanicGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final double alertRadius;
    private double targetX;
    private double targetY;
    private double targetZ;

    public HerdAlertPanicGoal(PathfinderMob mob, double speedModifier, double alertRadius) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.alertRadius = alertRadius;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    public HerdAlertPanicGoal(PathfinderMob mob, double speedModifier) {
        // The default radius of 8 scans a box 8 blocks out on each side and 4 blocks up and down.
        this(mob, speedModifier, 8.0);
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (attacker == null || !attacker.isAlive()) return false;

        // Alert nearby herd members of the same class that aren't already panicking.
        AABB box = AABB.unitCubeFromLowerCorner(mob.position()).inflate(alertRadius, alertRadius / 2.0, alertRadius);
        // Members that already have an attacker are left alone, so the alarm never overwrites it.
        List<? extends PathfinderMob> herd = mob.level().getEntitiesOfClass(
                mob.getClass(), box, other -> other != mob && other.getLastHurtByMob() == null);
        for (PathfinderMob other : herd) other.setLastHurtByMob(attacker);

        return findFleePosition(attacker);
    }

    private boolean findFleePosition(LivingEntity attacker) {
        Vec3 away = LandRandomPos.getPosAway(mob, 16, 7, attacker.position());
        // When no reachable spot is found, the alert has still gone out, but this mob does not
        // run.
        if (away == null) return false;
        targetX = away.x;
        targetY = away.y;
        targetZ = away.z;
        return true;
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(targetX, targetY, targetZ, speedModifier);
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }
}
