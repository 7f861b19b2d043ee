// Stand-in for Minecraft's WalkAnimationState: how fast the legs move, eased toward the ground speed.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed, position;

    public void update(double horizontalSpeed) {
        float target = (float) Math.min(horizontalSpeed * 4.0, 1.0);
        speed += (target - speed) * 0.4F;
        position += speed;
    }

    public float speed() { return speed; }
    public float position() { return position; }
    public boolean isMoving() { return speed > 1.0E-5F; }
    public void setSpeed(float speed) { this.speed = speed; }
}
