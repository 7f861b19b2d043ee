// Stand-in for Minecraft's SpawnPlacements: the placement and rule registered per entity type.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import org.jspecify.annotations.Nullable;

public final class SpawnPlacements {
    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevel level, EntitySpawnReason reason, BlockPos pos, RandomSource random);
    }

    public record Data(SpawnPlacementType placement, SpawnPredicate<?> predicate) {}

    private static final Map<EntityType<?>, Data> DATA = new HashMap<>();

    public static <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement, SpawnPredicate<T> predicate) {
        // A second registration for a type silently replaces the first here; Minecraft throws on a
        // duplicate and also stores a heightmap.
        DATA.put(type, new Data(placement, predicate));
    }

    public static @Nullable SpawnPlacementType getPlacementType(EntityType<?> type) { Data d = DATA.get(type); return d == null ? null : d.placement(); }

    /** The type's registered rule at pos; a type with none may spawn anywhere. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevel level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        Data d = DATA.get(type);
        return d == null || ((SpawnPredicate) d.predicate()).test(type, level, reason, pos, random);
    }
}
