package dev.savannah.entity.ai;

import dev.savannah.entity.SavannahAnimal;

import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;

/**
 * Wraps vanilla's {@link LeapAtTargetGoal} to trigger the "jump" pounce animation
 * whenever the wrapped goal actually starts a leap.
 */
public class PounceGoal extends LeapAtTargetGoal {
    private final SavannahAnimal animal;

    public PounceGoal(SavannahAnimal animal, float yd) {
        super(animal, yd);
        this.animal = animal;
    }

    @Override
    public void start() {
        // start() only runs after the vanilla canUse has accepted a leap, and after super.start,
        // so the animation plays with the leap.
        super.start();
        animal.triggerAnim(SavannahAnimal.ACTION, "jump");
    }
}
