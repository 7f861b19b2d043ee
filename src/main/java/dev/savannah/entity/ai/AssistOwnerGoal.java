/*
 * Makes an owned mob target whatever its owner last hit. canUse caches the owner's last-hurt mob,
 * and start hands it to setTarget and records the owner's hit timestamp, so the goal fires again
 * only after a newer hit.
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
 * Assist the owner: pick up whatever mob the owner last hurt as a target.
 * Skips mobs owned by the same owner (those belong to the same pack).
 */
public class AssistOwnerGoal extends TargetGoal {
    /**
     * Same object as the goal's mob, kept under its owner-aware type for getOwner calls.
     */
    private final OwnableEntity owned;
    private @Nullable LivingEntity ownerLastHurt;
    private int timestamp;

    public <T extends Mob & OwnableEntity> AssistOwnerGoal(T mob) {
        super(mob, false);
        owned = mob;
        setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = owned.getOwner();
        if (owner == null) return false;
        ownerLastHurt = owner.getLastHurtMob();
        // A changed timestamp marks a hit not yet acted on; the field starts at 0.
        return owner.getLastHurtMobTimestamp() != timestamp
                && canAttack(ownerLastHurt, TargetingConditions.DEFAULT)
                && !(ownerLastHurt instanceof OwnableEntity fellow && fellow.getOwner() == owner);
    }

    @Override
    public void start() {
        mob.setTarget(ownerLastHurt);
        LivingEntity owner = owned.getOwner();
        if (owner != null) timestamp = owner.getLastHurtMobTimestamp();
        super.start();
    }
}
