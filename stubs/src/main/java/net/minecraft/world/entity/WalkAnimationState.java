// Stand-in for Minecraft's WalkAnimationState: how fast the legs move, eased toward the ground speed.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;

    public void update(double horizontalSpeed) { speed += ((float) Math.min(horizontalSpeed * 4.0, 1.0) - speed) * 0.4F; }
    public float speed() { return speed; }
}
