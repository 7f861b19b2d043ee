// Stand-in for Minecraft's ParticleTypes: the particles in use.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType HEART = new SimpleParticleType("heart");
    public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");
}
