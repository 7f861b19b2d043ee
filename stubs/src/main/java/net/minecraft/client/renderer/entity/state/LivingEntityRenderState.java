// Stand-in for Minecraft's LivingEntityRenderState.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    /** Body yaw; yRot is the head's yaw against the body, xRot the head's pitch (degrees). */
    public float bodyRot, yRot, xRot;
    public float scale = 1.0F, eyeHeight, deathTime;
    public boolean isBaby;
}
