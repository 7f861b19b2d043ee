// Stand-in for Minecraft's SpawnPlacementTypes.
package net.minecraft.world.entity;

public final class SpawnPlacementTypes {
    private SpawnPlacementTypes() {}
    public static final SpawnPlacementType ON_GROUND = new SpawnPlacementType("on_ground");
    public static final SpawnPlacementType IN_WATER = new SpawnPlacementType("in_water");
    public static final SpawnPlacementType NO_RESTRICTIONS = new SpawnPlacementType("no_restrictions");
}
