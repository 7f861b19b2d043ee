// Stand-in for Minecraft's MoveControl: turns toward the wanted position and walks straight there.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected boolean wanted;

    public MoveControl(Mob mob) { this.mob = mob; }

    public boolean hasWanted() { return wanted; }
    public double getSpeedModifier() { return speedModifier; }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed;
        wanted = true;
    }

    /** Steps toward the wanted position once; the navigation or goal sets it again each tick. */
    public void tick() {
        // Only plain move-to here; Minecraft's control also has strafing and jumping operations.
        if (!wanted) { mob.zza = 0; return; }
        wanted = false;
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) { mob.zza = 0; return; }
        float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
        mob.setYRot(Mth.approachDegrees(mob.getYRot(), yaw, 90.0F));
        mob.yBodyRot = mob.getYRot();
        mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        mob.zza = 1.0F;
        if (dy > mob.getAttributeValue(Attributes.STEP_HEIGHT) && dx * dx + dz * dz < Math.max(1.0F, mob.getBbWidth())) mob.getJumpControl().jump();
    }
}
