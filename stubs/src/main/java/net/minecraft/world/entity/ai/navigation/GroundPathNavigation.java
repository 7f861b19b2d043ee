// Stand-in for Minecraft's GroundPathNavigation: reachable where there is ground within 4 blocks down.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's, which runs a pathfinder, this judges a target reachable only when its column
 * has ground within five blocks down, or water the mob may enter.
 */
public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }

    @Override
    protected boolean canReach(Vec3 t) {
        BlockPos p = BlockPos.containing(t.x, t.y, t.z);
        if (level.getBlockState(p).blocksMotion()) p = p.above();
        if (level.getBlockState(p).blocksMotion()) return false;
        for (int i = 0; i < 5; i++, p = p.below()) {
            if (level.getBlockState(p).isLiquid()) return mob.getPathfindingMalus(PathType.WATER) >= 0;
            if (level.getBlockState(p.below()).blocksMotion()) return true;
        }
        return false;
    }
}
