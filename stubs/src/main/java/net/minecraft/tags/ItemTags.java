// Stand-in for Minecraft's ItemTags: only the tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> MEAT = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("meat"));
}
