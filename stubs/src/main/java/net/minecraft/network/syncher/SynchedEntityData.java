// Stand-in for Minecraft's SynchedEntityData: values by id; ids count up through the class chain.
package net.minecraft.network.syncher;

import java.util.*;
import net.minecraft.world.entity.Entity;

public final class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Object[] values;

    private SynchedEntityData(Object[] values) { this.values = values; }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID.containsKey(owner)) {
            id = LAST_ID.get(owner) + 1;
        } else {
            id = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID.containsKey(c)) { id = LAST_ID.get(c) + 1; break; }
            }
        }
        LAST_ID.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        Object v = key.id() < values.length ? values[key.id()] : null;
        if (v == null) throw new IllegalStateException("Synched data " + key.id() + " was never defined");
        return (T) v;
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        get(key);
        // Nothing is marked dirty and onSyncedDataUpdated is never called here. Minecraft does
        // both whenever the new value differs.
        values[key.id()] = value;
    }

    public static final class Builder {
        private final Map<Integer, Object> defined = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (defined.put(key.id(), value) != null) throw new IllegalStateException("Synched data " + key.id() + " defined twice");
            return this;
        }

        public SynchedEntityData build() {
            Object[] values = new Object[defined.keySet().stream().mapToInt(i -> i + 1).max().orElse(0)];
            defined.forEach((id, v) -> values[id] = v);
            return new SynchedEntityData(values);
        }
    }
}
