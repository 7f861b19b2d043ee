// Stand-in for Minecraft's SoundEvent: just its location.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
    public static SoundEvent createVariableRangeEvent(Identifier location) { return new SoundEvent(location); }
    public Identifier getLocation() { return location; }
}
