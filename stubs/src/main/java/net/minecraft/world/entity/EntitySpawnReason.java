// Stand-in for Minecraft's EntitySpawnReason.
package net.minecraft.world.entity;

public enum EntitySpawnReason { NATURAL, BREEDING, SPAWN_ITEM_USE, COMMAND, LOAD }
