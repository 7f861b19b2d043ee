package dev.savannah.entity.ai;

import dev.savannah.entity.Vulture;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Sit. Keeps a vulture that is ordered to sit in place on the ground; being in water cancels
 * the order.
 */
public class VultureSitGoal extends Goal {

    private final Vulture vulture;

    public VultureSitGoal(Vulture vulture) {
        this.vulture = vulture;
        // MOVE and JUMP are claimed so no other movement goal can run while sitting.
        setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        return vulture.isOrderedToSit()
            && vulture.onGround()
            && !vulture.isInWater()
            && !vulture.isPerched();
    }

    @Override
    public boolean canContinueToUse() {
        // Water also clears the sit order, so sitting does not resume on reaching land.
        if (vulture.isInWater()) {
            vulture.setOrderedToSit(false);
            return false;
        }
        return vulture.isOrderedToSit();
    }

    @Override
    public void start() {
        vulture.getNavigation().stop();
    }
}
