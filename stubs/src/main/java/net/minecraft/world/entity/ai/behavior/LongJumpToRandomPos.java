// Stand-in for Minecraft's LongJumpToRandomPos: where a long jump may land.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.*;

public final class LongJumpToRandomPos {
    /** Walkable ground, and the mob's box fits there. */
    public static boolean defaultAcceptableLandingSpot(Mob mob, BlockPos pos) {
        return WalkNodeEvaluator.getPathTypeStatic(mob, pos) == PathType.WALKABLE
                && mob.level().noCollision(mob, mob.getBoundingBox().move(pos.getX() + 0.5 - mob.getX(), pos.getY() - mob.getY(), pos.getZ() + 0.5 - mob.getZ()));
    }
}
