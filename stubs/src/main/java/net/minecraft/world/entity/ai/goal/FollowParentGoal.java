// Stand-in for Minecraft's FollowParentGoal: a baby keeps near the nearest adult of its kind.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import net.minecraft.world.entity.animal.Animal;
import org.jspecify.annotations.Nullable;

/**
 * A baby targets the nearest adult of its own class within 8 blocks across and 4 up or down, and
 * follows it while 3 to 16 blocks away, re-pathing every 5 ticks because reducedTickDelay(10)
 * gives 5.
 */
public class FollowParentGoal extends Goal {
    private final Animal animal;
    private final double speedModifier;
    private @Nullable Animal parent;
    private int timeToRecalcPath;

    public FollowParentGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!animal.isBaby()) return false;
        Animal p = animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0, 4.0, 8.0), a -> !a.isBaby())
                .stream().min(Comparator.comparingDouble(animal::distanceToSqr)).orElse(null);
        if (p == null || animal.distanceToSqr(p) < 9.0) return false;
        parent = p;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (!animal.isBaby() || parent == null || !parent.isAlive()) return false;
        double d = animal.distanceToSqr(parent);
        return d >= 9.0 && d <= 256.0;
    }

    @Override public void start() { timeToRecalcPath = 0; }
    @Override public void stop() { parent = null; }

    @Override
    public void tick() {
        if (--timeToRecalcPath <= 0 && parent != null) {
            timeToRecalcPath = adjustedTickDelay(10);
            animal.getNavigation().moveTo(parent, speedModifier);
        }
    }
}
