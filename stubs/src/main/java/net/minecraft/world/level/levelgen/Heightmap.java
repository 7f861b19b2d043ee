// Stand-in for Minecraft's Heightmap: which blocks count as the surface.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    /**
     * Only two of Minecraft's heightmap types.
     */
    public enum Types {
        MOTION_BLOCKING(s -> s.blocksMotion() || s.isLiquid()),
        MOTION_BLOCKING_NO_LEAVES(s -> (s.blocksMotion() || s.isLiquid()) && !s.is(BlockTags.LEAVES));

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) { this.counts = counts; }

        public boolean isOpaque(BlockState state) { return counts.test(state); }
    }
}
