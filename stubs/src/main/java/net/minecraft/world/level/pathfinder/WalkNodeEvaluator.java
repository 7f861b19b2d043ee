// Stand-in for Minecraft's WalkNodeEvaluator: classifies one position for a walking mob.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class WalkNodeEvaluator {
    /**
     * Checks only this block and the one below, unlike Minecraft.
     */
    public static PathType getPathTypeStatic(Mob mob, BlockPos pos) {
        Level level = mob.level();
        BlockState at = level.getBlockState(pos);
        if (at.isLiquid()) return PathType.WATER;
        if (at.blocksMotion()) return PathType.BLOCKED;
        BlockState below = level.getBlockState(pos.below());
        return below.blocksMotion() ? PathType.WALKABLE : PathType.OPEN;
    }
}
