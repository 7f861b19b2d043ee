// Stand-in for Minecraft's LeapAtTargetGoal: from the ground, leaps at a target 2 to 4 blocks away.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class LeapAtTargetGoal extends Goal {
    private final Mob mob;
    private final float yd;
    private @Nullable LivingEntity target;

    public LeapAtTargetGoal(Mob mob, float yd) {
        this.mob = mob;
        this.yd = yd;
        setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        target = mob.getTarget();
        // There is no rider check here; Minecraft's goal refuses while the mob has a controlling
        // passenger.
        if (target == null || !mob.onGround()) return false;
        double d = mob.distanceToSqr(target);
        return d >= 4.0 && d <= 16.0 && mob.getRandom().nextInt(reducedTickDelay(5)) == 0;
    }

    @Override public boolean canContinueToUse() { return !mob.onGround(); }

    @Override
    public void start() {
        if (target == null) return;
        Vec3 v = mob.getDeltaMovement();
        Vec3 d = new Vec3(target.getX() - mob.getX(), 0, target.getZ() - mob.getZ());
        if (d.lengthSqr() > 1.0E-7) d = d.normalize().scale(0.4).add(v.scale(0.2));
        mob.setDeltaMovement(d.x, yd, d.z);
        mob.setOnGround(false);
    }
}
