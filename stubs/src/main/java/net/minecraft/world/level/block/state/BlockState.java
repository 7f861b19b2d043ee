// Stand-in for Minecraft's BlockState: a block's single state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.*;

/**
 * Has no properties: motion blocking and liquid come only from the block's two fixed flags.
 */
public final class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public boolean is(Block b) { return block == b; }
    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.wrapAsHolder(block).is(tag); }
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean blocksMotion() { return block.isSolid(); }
    public boolean isLiquid() { return block.isLiquid(); }
}
