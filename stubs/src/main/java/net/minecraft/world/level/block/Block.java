// Stand-in for Minecraft's Block: one state per block; solid blocks collide, liquids don't.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final boolean solid, liquid;
    private final BlockState defaultState;

    public Block(boolean solid, boolean liquid) {
        this.solid = solid;
        this.liquid = liquid;
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() { return defaultState; }
    public boolean isSolid() { return solid; }
    public boolean isLiquid() { return liquid; }
}
