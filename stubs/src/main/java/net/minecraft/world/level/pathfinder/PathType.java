// Stand-in for Minecraft's PathType: what a block position is to a walker.
package net.minecraft.world.level.pathfinder;

public enum PathType { BLOCKED, OPEN, WALKABLE, WATER, FIRE_IN_NEIGHBOR }
