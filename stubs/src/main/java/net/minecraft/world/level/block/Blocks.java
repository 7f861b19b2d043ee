// Stand-in for Minecraft's Blocks: the few vanilla blocks a savannah world needs.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = register("air", false, false);
    public static final Block STONE = register("stone", true, false);
    public static final Block GRASS_BLOCK = register("grass_block", true, false);
    public static final Block DIRT = register("dirt", true, false);
    public static final Block SAND = register("sand", true, false);
    public static final Block WATER = register("water", false, true);
    public static final Block ACACIA_LEAVES = register("acacia_leaves", true, false);
    /**
     * Collision is a full cube or none, so honey here lacks Minecraft's lower shape.
     */
    public static final Block HONEY_BLOCK = register("honey_block", true, false);
    public static final Block SHORT_GRASS = register("short_grass", false, false);

    private static Block register(String name, boolean solid, boolean liquid) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), new Block(solid, liquid));
    }
}
