// Stand-in for Minecraft's FlyingPathNavigation: any open point within the path length is reachable.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    private float requiredPathLength = 16.0F;

    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }

    /**
     * Both setters do nothing here; Minecraft's pass the option to the node evaluator.
     */
    public void setCanOpenDoors(boolean can) {}
    public void setCanFloat(boolean can) {}
    public void setRequiredPathLength(float length) { requiredPathLength = length; }

    @Override
    protected boolean canReach(Vec3 t) {
        return !level.getBlockState(BlockPos.containing(t.x, t.y, t.z)).blocksMotion()
                && mob.position().distanceTo(t) <= requiredPathLength * 2;
    }

    @Override
    protected boolean reached(Vec3 t) { return mob.position().distanceToSqr(t) < 1.0; }
}
