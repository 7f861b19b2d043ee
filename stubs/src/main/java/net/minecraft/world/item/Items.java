// Stand-in for Minecraft's Items: the few vanilla items in use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item WHEAT = register("wheat");
    public static final Item BEEF = register("beef");
    public static final Item PORKCHOP = register("porkchop");
    public static final Item BONE = register("bone");
    public static final Item ROTTEN_FLESH = register("rotten_flesh");

    /**
     * Beef and porkchop carry no food here, unlike Minecraft.
     */
    private static Item register(String name) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
