// Stand-in for Minecraft's FlyingMoveControl: flies straight at the wanted position; falls when idle unless it hovers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hovers;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hovers) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hovers = hovers;
    }

    @Override
    public void tick() {
        if (!wanted) {
            if (!hovers) mob.setNoGravity(false);
            mob.zza = 0;
            return;
        }
        wanted = false;
        mob.setNoGravity(true);
        Vec3 d = new Vec3(wantedX - mob.getX(), wantedY - mob.getY(), wantedZ - mob.getZ());
        if (d.lengthSqr() < 2.5E-7) { mob.setDeltaMovement(Vec3.ZERO); return; }
        float yaw = (float) (Mth.atan2(d.z, d.x) * Mth.RAD_TO_DEG) - 90.0F;
        mob.setYRot(Mth.approachDegrees(mob.getYRot(), yaw, maxTurn));
        mob.yBodyRot = mob.getYRot();
        double attr = mob.onGround() ? mob.getAttributeValue(Attributes.MOVEMENT_SPEED) : mob.getAttributeValue(Attributes.FLYING_SPEED);
        double speed = Math.min(speedModifier * attr, d.length());
        // Sets velocity directly in this stub; Minecraft's control sets speed and vertical input
        // and lets normal movement apply them.
        mob.setDeltaMovement(d.normalize().scale(speed));
    }
}
