// Stand-in for Minecraft's PanicGoal: runs to a random spot while recently hurt.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double posX, posY, posZ;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /**
     * Minecraft's goal also panics while the mob burns or freezes; here only a last attacker
     * counts.
     */
    protected boolean shouldPanic() { return mob.getLastHurtByMob() != null; }

    @Override
    public boolean canUse() {
        if (!shouldPanic()) return false;
        Vec3 v = LandRandomPos.getPos(mob, 5, 4);
        if (v == null) return false;
        posX = v.x; posY = v.y; posZ = v.z;
        return true;
    }

    @Override public void start() { mob.getNavigation().moveTo(posX, posY, posZ, speedModifier); }
    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
}
