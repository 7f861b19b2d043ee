// Stand-in for Minecraft's EntityReference: an entity by UUID, resolved in a level.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jspecify.annotations.Nullable;

public final class EntityReference<T> {
    private final UUID uuid;

    private EntityReference(UUID uuid) { this.uuid = uuid; }

    public static <T extends Entity> EntityReference<T> of(T entity) { return new EntityReference<>(entity.getUUID()); }
    public static <T> EntityReference<T> of(UUID uuid) { return new EntityReference<>(uuid); }

    public UUID getUUID() { return uuid; }

    public @Nullable T getEntity(Level level, Class<? extends T> cls) {
        Entity e = level.getEntity(uuid);
        return cls.isInstance(e) ? cls.cast(e) : null;
    }

    public static void store(@Nullable EntityReference<?> ref, ValueOutput out, String key) {
        if (ref != null) out.putString(key, ref.uuid.toString());
    }

    public static <T> @Nullable EntityReference<T> read(ValueInput in, String key) {
        return in.getString(key).map(s -> new EntityReference<T>(UUID.fromString(s))).orElse(null);
    }

    @Override public boolean equals(Object o) { return o instanceof EntityReference<?> r && r.uuid.equals(uuid); }
    @Override public int hashCode() { return uuid.hashCode(); }
}
