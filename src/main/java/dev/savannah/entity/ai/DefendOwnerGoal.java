/*
 * Makes an owned mob target whatever last hurt its owner. canUse caches the owner's last attacker,
 * and start passes it to setTarget and stores the owner's hurt-by timestamp, so the same attack is
 * not picked up twice.
 */
package dev.savannah.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

import org.jspecify.annotations.Nullable;

/**
 * Protect the owner: pick up whoever last hurt them.
 */
public class DefendOwnerGoal extends TargetGoal {
    private final OwnableEntity owned;
    private @Nullable LivingEntity ownerLastHurtBy;
    private int timestamp;

    public <T extends Mob & OwnableEntity> DefendOwnerGoal(T mob) {
        // false: the attacker need not be visible to the mob.
        super(mob, false);
        owned = mob;
        setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = owned.getOwner();
        if (owner == null) return false;
        ownerLastHurtBy = owner.getLastHurtByMob();
        // Fires only when the hurt-by timestamp differs from the one stored at the last start,
        // which is 0 before the first.
        return owner.getLastHurtByMobTimestamp() != timestamp
                && canAttack(ownerLastHurtBy, TargetingConditions.DEFAULT);
    }

    @Override
    public void start() {
        mob.setTarget(ownerLastHurtBy);
        LivingEntity owner = owned.getOwner();
        if (owner != null) timestamp = owner.getLastHurtByMobTimestamp();
        super.start();
    }
}
