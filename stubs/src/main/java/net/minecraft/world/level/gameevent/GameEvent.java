// Stand-in for Minecraft's GameEvent: a named world event, recorded by the level.
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
    public static final GameEvent EAT = new GameEvent("eat");
}
