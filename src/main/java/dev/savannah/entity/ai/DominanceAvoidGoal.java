package dev.savannah.entity.ai;

import dev.savannah.entity.PredatorAnimal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;

/**
 * Relocates away from any dominant mob in range — vanilla {@link AvoidEntityGoal} pointed at
 * {@link Dominance#flees}. Inactive while the predator stands its ground against dominants; may
 * drop the current hunt when starting, and drops a target it should flee from when done.
 */
public class DominanceAvoidGoal extends AvoidEntityGoal<PathfinderMob> {
    private final PredatorAnimal predator;

    public DominanceAvoidGoal(PredatorAnimal mob, float maxDist, double walkSpeed, double sprintSpeed) {
        // Only PathfinderMobs are considered, so a dominant that is not a PathfinderMob is never
        // avoided.
        super(mob, PathfinderMob.class, maxDist, walkSpeed, sprintSpeed,
                other -> Dominance.flees(mob, other));
        predator = mob;
    }

    @Override
    public boolean canUse() {
        return !predator.standsGroundAgainstDominants() && super.canUse();
    }

    @Override
    public boolean canContinueToUse() {
        return !predator.standsGroundAgainstDominants() && super.canContinueToUse();
    }

    @Override
    public void start() {
        // Dropped before fleeing, so the hunt does not steer it back toward the dominant.
        if (predator.abandonsHuntWhenChasedOff()) predator.setTarget(null);
        super.start();
    }

    @Override
    public void stop() {
        LivingEntity target = predator.getTarget();
        // A target it should flee from is cleared on stop. Otherwise the next attack goal would
        // lead it straight back. This is skipped while standing its ground.
        if (target != null && Dominance.flees(predator, target) && !predator.standsGroundAgainstDominants()) {
            predator.setTarget(null);
        }
        super.stop();
    }
}
