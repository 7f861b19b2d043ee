// Stand-in for Minecraft's SpawnPlacementType: where a spawn may stand.
package net.minecraft.world.entity;

public record SpawnPlacementType(String name) {}
