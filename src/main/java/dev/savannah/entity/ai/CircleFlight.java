package dev.savannah.entity.ai;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Shared geometry for circling flight: the lead point a flier heads for while orbiting a centre.
 */
final class CircleFlight {
    /** Angle in radians ahead of the flier's current bearing around the centre. */
    private static final double LEAD = 0.7;
    /** Minimum height of the lead point above the surface. */
    private static final double CLEARANCE = 5.0;

    private CircleFlight() {}

    /**
     * A point on the circle of the given radius around ({@code cx}, {@code cz}), {@link #LEAD} radians
     * (scaled by {@code clockwise}) ahead of the flier's current bearing. Never lower than
     * {@code minY} or {@link #CLEARANCE} blocks above the surface, whichever is higher.
     */
    static Vec3 leadPoint(Entity flier, double cx, double cz, double minY, double radius, double clockwise) {
        // atan2 gives the flier's current bearing from the centre, and the lead is added to it.
        // Example: a flier due east (bearing 0) with clockwise 1 gets angle 0.7; at radius 10
        // that is x = cx + 7.65, z = cz + 6.44.
        double angle = Math.atan2(flier.getZ() - cz, flier.getX() - cx) + clockwise * LEAD;
        double x = cx + Math.cos(angle) * radius;
        double z = cz + Math.sin(angle) * radius;
        // The surface is read at the lead point's column, not under the flier, and leaves are
        // ignored.
        double floor = flier.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        Mth.floor(x), Mth.floor(z)) + CLEARANCE;
        return new Vec3(x, Math.max(minY, floor), z);
    }
}
