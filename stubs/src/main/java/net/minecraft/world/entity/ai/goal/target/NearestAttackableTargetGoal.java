// Stand-in for Minecraft's NearestAttackableTargetGoal: targets the nearest fitting entity in range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;
import org.jspecify.annotations.Nullable;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected TargetingConditions targetConditions;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int interval, boolean mustSee, boolean mustReach,
                                       TargetingConditions.@Nullable Selector selector) {
        // mustReach is dropped and TargetGoal ignores mustSee; Minecraft uses them to require
        // sight of, and a path to, the target.
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = reducedTickDelay(interval);
        this.targetConditions = TargetingConditions.forCombat().selector(selector);
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        findTarget();
        return targetMob != null;
    }

    protected AABB getTargetSearchArea(double range) { return mob.getBoundingBox().inflate(range, range, range); }

    protected void findTarget() {
        ServerLevel level = getServerLevel(mob.level());
        TargetingConditions c = targetConditions.range(getFollowDistance());
        targetMob = level.getEntitiesOfClass(targetType, getTargetSearchArea(getFollowDistance()), e -> c.test(level, mob, e))
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
    }

    @Override
    public void start() {
        mob.setTarget(targetMob);
        super.start();
    }
}
