// Stand-in for Minecraft's DefaultAttributes: the attribute supplier each entity type was given.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.world.entity.*;
import org.jspecify.annotations.Nullable;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static @Nullable AttributeSupplier getSupplier(EntityType<?> type) {
        EntityType.PLAYER.getWidth(); // the vanilla types put theirs when EntityType loads
        return SUPPLIERS.get(type);
    }

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
