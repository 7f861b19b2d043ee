// Stand-in for Minecraft's HurtByTargetGoal: targets whoever last hurt the mob; may alert its kind.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Arrays;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] ignore;
    private boolean alertSameType;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignore) {
        super(mob, true);
        this.ignore = ignore;
    }

    /**
     * The classes given are dropped; Minecraft's goal keeps them and alerts no nearby mob of those
     * classes.
     */
    public HurtByTargetGoal setAlertOthers(Class<?>... toIgnoreAlert) {
        alertSameType = true;
        return this;
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (attacker == null || mob.getLastHurtByMobTimestamp() == timestamp) return false;
        if (Arrays.stream(ignore).anyMatch(c -> c.isInstance(attacker))) return false;
        return canAttack(attacker, TargetingConditions.forCombat());
    }

    @Override
    public void start() {
        targetMob = mob.getLastHurtByMob();
        mob.setTarget(targetMob);
        timestamp = mob.getLastHurtByMobTimestamp();
        if (alertSameType) alertOthers();
        super.start();
    }

    protected void alertOthers() {
        double d = getFollowDistance();
        AABB box = AABB.unitCubeFromLowerCorner(mob.position()).inflate(d, 10.0, d);
        for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(), box, m -> m != mob && m.getTarget() == null)) {
            if (targetMob != null) other.setTarget(targetMob);
        }
    }
}
