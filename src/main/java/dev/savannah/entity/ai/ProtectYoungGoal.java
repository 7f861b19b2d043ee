package dev.savannah.entity.ai;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * An adult targets a nearby player while a baby matching the given predicate is close by.
 */
public class ProtectYoungGoal extends NearestAttackableTargetGoal<Player> {
    /** Half-extents of the box around the mob scanned for young. */
    private static final double GUARD_XZ = 8.0;
    private static final double GUARD_Y = 4.0;

    private final Predicate<LivingEntity> young;

    public ProtectYoungGoal(Mob mob, Predicate<LivingEntity> young) {
        // Checks about once per 20 ticks. The player must be visible and reachable.
        super(mob, Player.class, 20, true, true, null);
        this.young = young;
    }

    @Override
    public boolean canUse() {
        if (mob.isBaby()) return false;
        // The player search runs first. Young are only looked for once a player is found.
        if (!super.canUse()) return false;
        AABB box = mob.getBoundingBox().inflate(GUARD_XZ, GUARD_Y, GUARD_XZ);
        for (LivingEntity nearby : mob.level().getEntitiesOfClass(LivingEntity.class, box, young)) {
            // The predicate may also match adults; only babies count.
            if (nearby.isBaby()) return true;
        }
        return false;
    }

    @Override
    protected double getFollowDistance() {
        // Halves the range used to find and keep the player.
        return super.getFollowDistance() * 0.5;
    }
}
