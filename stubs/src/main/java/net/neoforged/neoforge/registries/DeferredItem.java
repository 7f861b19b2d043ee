// Stand-in for NeoForge's DeferredItem: a deferred holder for an item.
package net.neoforged.neoforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> {
    protected DeferredItem(Identifier id) { super(Registries.ITEM, id); }
}
