// Stand-in for Minecraft's LongJumpUtil: the launch velocity for a jump at a given angle.
package net.minecraft.world.entity.ai.behavior;

import java.util.Optional;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public final class LongJumpUtil {
    /** Velocity to land on target launched at angle degrees (gravity 0.08); empty above maxVelocity. */
    public static Optional<Vec3> calculateJumpVectorForAngle(Mob mob, Vec3 target, float maxVelocity, int angle, boolean checkCollision) {
        Vec3 d = target.subtract(mob.position());
        double horiz = Math.sqrt(d.x * d.x + d.z * d.z);
        if (horiz < 1.0E-5) return Optional.empty();
        double a = Math.toRadians(angle), g = 0.08;
        double denom = 2 * Math.cos(a) * Math.cos(a) * (horiz * Math.tan(a) - d.y);
        if (denom <= 0) return Optional.empty();
        double v = Math.sqrt(g * horiz * horiz / denom);
        if (v > maxVelocity) return Optional.empty();
        double vh = v * Math.cos(a);
        return Optional.of(new Vec3(d.x / horiz * vh, v * Math.sin(a), d.z / horiz * vh));
    }
}
