package dev.savannah.entity.ai;

import dev.savannah.entity.Vulture;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Default ambient flight for a vulture. It picks a broad anchor and circles it high above the
 * ground, gliding on a wide arc, and picks a new anchor from time to time.
 *
 * <p>Tamed birds near their owner pick anchors close to the owner.
 */
public class VultureSoarGoal extends Goal {

    /** Cruise speed along the arc. */
    private static final double SPEED = 1.0;

    /** Cruise height range above the ground at the anchor. */
    private static final int CRUISE_MIN = 20, CRUISE_MAX = 40;

    /** Within this many blocks of the owner a tamed vulture circles alongside them. */
    private static final double OWNER_ANCHOR_RANGE_SQ = 48.0 * 48.0;
    /** How wide a tamed bird's orbit drifts around its player. */
    private static final double OWNER_JITTER = 16.0;
    /** How wide a wild bird's soar drifts around its current spot. */
    private static final double WILD_JITTER = 24.0;

    /** Soaring radius range, measured from the anchor. */
    private static final double RADIUS_MIN = 7.0, RADIUS_MAX = 16.0;

    private final Vulture vulture;

    private double centerX, centerZ, cruiseY, radius, clockwise;
    private int anchorTicks;

    public VultureSoarGoal(Vulture vulture) {
        this.vulture = vulture;
        // Only MOVE is claimed, so look goals can run alongside.
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        return !vulture.isPerched() && !vulture.mayBeLeashed();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        pickAnchor();
    }

    @Override
    public void tick() {
        if (--anchorTicks <= 0) {
            pickAnchor();
        }
        Vec3 lead = CircleFlight.leadPoint(vulture, centerX, centerZ, cruiseY, radius, clockwise);
        vulture.getMoveControl().setWantedPosition(lead.x, lead.y, lead.z, SPEED);
    }

    /** Choose the next soaring anchor just around the owner or this bird. */
    private void pickAnchor() {
        RandomSource r = vulture.getRandom();
        // Wild birds ignore any owner.
        LivingEntity owner = vulture.isTamed() ? vulture.getOwner() : null;

        if (owner != null && vulture.distanceToSqr(owner) < OWNER_ANCHOR_RANGE_SQ) {
            // Tamed near its player: orbit close to the owner so it stays within reach.
            centerX = owner.getX() + (r.nextDouble() - 0.5) * OWNER_JITTER;
            centerZ = owner.getZ() + (r.nextDouble() - 0.5) * OWNER_JITTER;
            // Reuses the cruise constants as a timer: 200 plus 0..199 gives 200 to 399 ticks.
            anchorTicks = CRUISE_MIN * 10 + r.nextInt(CRUISE_MAX * 10 - CRUISE_MIN * 10);
        } else {
            // Wild or far from its player: a broad random soar.
            centerX = vulture.getX() + (r.nextDouble() - 0.5) * WILD_JITTER;
            centerZ = vulture.getZ() + (r.nextDouble() - 0.5) * WILD_JITTER;
            // A wild bird waits 600 to 1199 ticks before picking a new anchor.
            anchorTicks = 600 + r.nextInt(600);
        }

        radius = RADIUS_MIN + r.nextDouble() * (RADIUS_MAX - RADIUS_MIN);
        clockwise = r.nextBoolean() ? 1 : -1;
        // Take the ground height at the centre, then cruise well above it.
        int ground = vulture.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(centerX), Mth.floor(centerZ));
        // 20 plus 0..19 gives 20 to 39 blocks above that ground.
        cruiseY = ground + CRUISE_MIN + r.nextInt(CRUISE_MAX - CRUISE_MIN);
    }
}
