// Stand-in for NeoForge's RegisterSpawnPlacementsEvent: mods register each type's spawn placement and rule.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;

public class RegisterSpawnPlacementsEvent extends Event {
    public enum Operation { REPLACE }

    public <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        // Heightmap and operation are ignored; NeoForge applies both to the placement.
        SpawnPlacements.register(type, placement, predicate);
    }
}
