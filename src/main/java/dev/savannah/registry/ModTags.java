/*
 * Defines tag keys for entity types, items and blocks in the savannah namespace. A key is only a
 * name; what belongs to each tag comes from the data files, so a tag with no data file simply has
 * no members.
 */
package dev.savannah.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Tag keys for the savannah. The {@code data/savannah/tags/...} JSON files define membership;
 * these handles are what code uses to query it.
 */
public final class ModTags {
    private ModTags() {
    }

    // Entity tags

    public static final TagKey<EntityType<?>> SMALL_PREY = entityTag("small_prey");

    public static final TagKey<EntityType<?>> LARGE_PREY = entityTag("large_prey");

    public static final TagKey<EntityType<?>> PREDATORS = entityTag("predators");

    /**
     * The slash in the path puts the rank tags in a dominance subfolder of the tag data, one tag
     * per rank.
     */
    public static final TagKey<EntityType<?>> DOMINANCE_RANK_1 = entityTag("dominance/rank_1");

    public static final TagKey<EntityType<?>> DOMINANCE_RANK_2 = entityTag("dominance/rank_2");

    public static final TagKey<EntityType<?>> DOMINANCE_RANK_3 = entityTag("dominance/rank_3");

    // Item tags

    public static final TagKey<Item> CARRION = itemTag("carrion");

    // Block tags

    /** Blocks the crocodile may spawn on. */
    public static final TagKey<Block> CROCODILE_SPAWNABLE_ON = blockTag("crocodile_spawnable_on");

    // --- tag helpers ------------------------------------------------------

    private static TagKey<EntityType<?>> entityTag(String path) {
        // Each helper pins both the registry and the namespace, so callers pass only the path.
        return TagKey.create(Registries.ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("savannah", path));
    }

    private static TagKey<Item> itemTag(String path) {
        return TagKey.create(Registries.ITEM,
                Identifier.fromNamespaceAndPath("savannah", path));
    }

    private static TagKey<Block> blockTag(String path) {
        return TagKey.create(Registries.BLOCK,
                Identifier.fromNamespaceAndPath("savannah", path));
    }
}
