// Stand-in for Minecraft's DamageType: a kind of damage, registered for its tags.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {}
