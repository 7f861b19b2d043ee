// Stand-in for Minecraft's BuiltInRegistries: the registries the loader fills.
package net.minecraft.core.registries;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import org.jspecify.annotations.Nullable;

/**
 * Only six registries here, unlike Minecraft's, which holds every built-in one.
 */
public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB);
    public static final Registry<DamageType> DAMAGE_TYPE = new Registry<>(Registries.DAMAGE_TYPE);

    /** In the order the loader fires registration. */
    public static final List<Registry<?>> ALL = List.of(SOUND_EVENT, ENTITY_TYPE, ITEM, CREATIVE_MODE_TAB, BLOCK, DAMAGE_TYPE);

    public static @Nullable Registry<?> byKey(ResourceKey<?> key) {
        return ALL.stream().filter(r -> r.key().equals(key)).findFirst().orElse(null);
    }
}
