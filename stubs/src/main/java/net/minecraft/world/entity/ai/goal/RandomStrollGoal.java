// Stand-in for Minecraft's RandomStrollGoal: now and then walks to a random spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final int interval;
    private @Nullable Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) { this(mob, speedModifier, 120); }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // There is no idle or rider check here; Minecraft's goal stays off at 100 no-action ticks
        // or with a controlling passenger.
        if (mob.getRandom().nextInt(reducedTickDelay(interval)) != 0) return false;
        wanted = getPosition();
        return wanted != null;
    }

    protected @Nullable Vec3 getPosition() { return LandRandomPos.getPos(mob, 10, 7); }

    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
    @Override public void start() { if (wanted != null && !mob.getNavigation().moveTo(wanted.x, wanted.y, wanted.z, speedModifier)) wanted = null; }
    @Override public void stop() { mob.getNavigation().stop(); }
}
