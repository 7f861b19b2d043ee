// Stand-in for Minecraft's PathNavigation: a straight line to one target, fed to the move control.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected @Nullable Vec3 target;
    protected double speedModifier;

    protected PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    /** The stand-in's whole pathfinder. */
    protected abstract boolean canReach(Vec3 target);

    public boolean moveTo(double x, double y, double z, double speed) {
        Vec3 t = new Vec3(x, y, z);
        // Only the end point is tested and the mob is steered straight at it; Minecraft's
        // navigation searches a node path and fails when none is found.
        if (!canReach(t)) return false;
        target = t;
        speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }

    public boolean isDone() { return target == null; }
    public void stop() { target = null; }
    public void setSpeedModifier(double speed) { speedModifier = speed; }
    public double getSpeedModifier() { return speedModifier; }

    /** Done once within reach of the target (horizontally, and vertically for fliers). */
    protected boolean reached(Vec3 t) {
        double reach = Math.max(0.5, mob.getBbWidth() / 2.0);
        double dx = t.x - mob.getX(), dz = t.z - mob.getZ();
        return dx * dx + dz * dz < reach * reach && Math.abs(t.y - mob.getY()) < 1.5;
    }

    public void tick() {
        if (target == null) return;
        if (reached(target)) { target = null; return; }
        mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speedModifier);
    }
}
