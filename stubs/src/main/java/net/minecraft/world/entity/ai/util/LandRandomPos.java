// Stand-in for Minecraft's LandRandomPos: a random standable spot.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public final class LandRandomPos {
    /** A ground spot up to xz blocks away, on the side away from 'away'. */
    public static @Nullable Vec3 getPosAway(PathfinderMob mob, int xz, int y, Vec3 away) {
        Vec3 dir = mob.position().subtract(away);
        return getPosInDirection(mob, xz, y, dir);
    }

    public static @Nullable Vec3 getPos(PathfinderMob mob, int xz, int y) {
        RandomSource r = mob.getRandom();
        return getPosInDirection(mob, xz, y, new Vec3(r.nextDouble() - 0.5, 0, r.nextDouble() - 0.5));
    }

    private static @Nullable Vec3 getPosInDirection(PathfinderMob mob, int xz, int y, Vec3 dir) {
        RandomSource r = mob.getRandom();
        for (int i = 0; i < 10; i++) {
            int dx = r.nextInt(2 * xz + 1) - xz, dz = r.nextInt(2 * xz + 1) - xz;
            if (dx * dir.x + dz * dir.z < 0) { dx = -dx; dz = -dz; }
            BlockPos p = mob.blockPosition().offset(dx, 0, dz);
            int ground = mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, p.getX(), p.getZ());
            if (Math.abs(ground - mob.getBlockY()) > y) continue;
            if (mob.level().getBlockState(new BlockPos(p.getX(), ground - 1, p.getZ())).isLiquid()) continue;
            // The first fitting try is returned; Minecraft's version scores its tries by the mob's
            // walk-target value and keeps the best.
            return Vec3.atBottomCenterOf(new BlockPos(p.getX(), ground, p.getZ()));
        }
        return null;
    }
}
