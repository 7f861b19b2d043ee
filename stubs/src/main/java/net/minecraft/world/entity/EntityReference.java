// Stand-in for Minecraft's EntityReference: an entity by UUID, resolved in a level.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.*;
import org.jspecify.annotations.Nullable;

public record EntityReference<T>(UUID uuid) {
    public static <T extends Entity> EntityReference<T> of(T entity) { return new EntityReference<>(entity.getUUID()); }

    public @Nullable T getEntity(Level level, Class<? extends T> cls) {
        Entity e = level.getEntity(uuid);
        return cls.isInstance(e) ? cls.cast(e) : null;
    }

    public static void store(@Nullable EntityReference<?> ref, ValueOutput out, String key) {
        // A string here; Minecraft stores the UUID as an int array.
        if (ref != null) out.putString(key, ref.uuid.toString());
    }

    public static <T> @Nullable EntityReference<T> read(ValueInput in, String key) {
        return in.getString(key).map(s -> new EntityReference<T>(UUID.fromString(s))).orElse(null);
    }
}
