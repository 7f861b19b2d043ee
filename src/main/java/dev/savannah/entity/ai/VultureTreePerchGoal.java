package dev.savannah.entity.ai;

import dev.savannah.entity.Vulture;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Occasionally flies the vulture to the top of a nearby tree and sits there for a while. Candidate
 * columns around the vulture are sampled on the motion-blocking heightmap; a column whose topmost
 * block carries the {@code BlockTags.LEAVES} tag is a tree canopy, and the vulture settles one block
 * above it. It lingers there until a random timer runs out, then gives the goal up. Where no tree is
 * found the goal simply does not start.
 */
public class VultureTreePerchGoal extends Goal {
    /** One-in-N chance per tick to look for a perch when free to roost in a tree. */
    private static final int START_CHANCE = 600;
    /** Canopy columns probed before giving up this attempt — bounds the per-tick cost. */
    private static final int SEARCH_TRIES = 16;
    /** Each candidate column is {@code ± SEARCH_RADIUS} blocks from the vulture. */
    private static final int SEARCH_RADIUS = 24;
    /** Minimum ticks to linger on the perch before resuming the wander — about 15–35 seconds. */
    private static final int SIT_TICKS_MIN = 300;
    /**
     * Exclusive upper bound: the linger time drawn in start() is 300 to 699 ticks.
     */
    private static final int SIT_TICKS_MAX = 700;
    /** Give up flying to a perch that never arrives rather than churning forever. */
    private static final int FLY_TIMEOUT = 300;
    /**
     * Speed multiplier passed to both the path move and the direct-steer fallback.
     */
    private static final double APPROACH_SPEED = 1.0;
    /** Squared arrival distance (1.5 blocks) as the wings carry it to the perch. */
    private static final double ARRIVE_DIST_SQ = 2.25;
    /** Ticks between move re-issues on approach — about half a second, vs. a path per tick. */
    private static final int REPATH_INTERVAL = 10;

    private final Vulture vulture;

    /**
     * The air block just above a leaf block. It is set by canUse(), cleared by stop(), and null
     * whenever the goal is idle.
     */
    private @Nullable BlockPos perch;
    /** {@code true} once the vulture has reached the perch and is idling there. */
    private boolean sitting;
    private int sitTicks;
    private int flyTicks;
    private int repathTicks;

    public VultureTreePerchGoal(Vulture vulture) {
        this.vulture = vulture;
        // Claims only MOVE, so goals that need only LOOK or other flags can still run alongside
        // it.
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // The timers count single ticks, so this goal has to be ticked every tick for the times to
        // hold.
        return true;
    }

    @Override
    public boolean canUse() {
        // Cheap state checks come first, then the 1-in-600 roll, so the column search runs only on
        // a rare successful roll.
        if (this.vulture.isPerched() || this.vulture.getTarget() != null) {
            return false;
        }
        if (this.vulture.getRandom().nextInt(START_CHANCE) != 0) {
            return false;
        }
        // start() does not pick a perch; it relies on the one chosen here.
        this.perch = findPerch();
        return this.perch != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Stop once perched some other way, or once the vulture has a target.
        if (this.vulture.isPerched() || this.vulture.getTarget() != null || this.perch == null) {
            return false;
        }
        // Safety net: if the canopy under the perch vanished (tree felled under us), abandon the
        // roost rather than hang until the linger timer runs out. Checked in both phases — a
        // vulture that has arrived can find its tree removed too.
        if (!this.vulture.level().getBlockState(this.perch.below()).is(BlockTags.LEAVES)) {
            return false;
        }
        // Sitting ends when the linger timer hits 0. Flying ends after 300 ticks without arrival.
        return this.sitting ? this.sitTicks > 0 : this.flyTicks < FLY_TIMEOUT;
    }

    @Override
    public void start() {
        this.sitting = false;
        // With nextInt(700 - 300), this gives 300 + [0, 399], which is 300 to 699 ticks.
        this.sitTicks = SIT_TICKS_MIN + this.vulture.getRandom().nextInt(SIT_TICKS_MAX - SIT_TICKS_MIN);
        this.flyTicks = 0;
        // Zero makes the first tick's pre-decrement reach -1, so a move is issued right away.
        this.repathTicks = 0;
    }

    @Override
    public void stop() {
        this.perch = null;
        // Without this, the navigation would keep steering toward a perch that has been abandoned.
        this.vulture.getNavigation().stop();
    }

    @Override
    public void tick() {
        BlockPos target = this.perch;
        if (target == null) {
            return;
        }
        if (this.sitting) {
            // Idle on the perch until the linger timer runs out.
            this.sitTicks--;
            return;
        }
        // Fly toward the spot just above the canopy, repathing periodically rather than every tick.
        Vec3 perchPoint = Vec3.atBottomCenterOf(target);
        this.flyTicks++;
        // Compared against the bottom centre of the perch block, which is the top face of the
        // leaves (x + 0.5, y, z + 0.5).
        if (this.vulture.position().distanceToSqr(perchPoint) < ARRIVE_DIST_SQ) {
            this.sitting = true;
            this.vulture.getNavigation().stop();
            return;
        }
        // Pre-decrement, so a move goes out once every 10 ticks during approach.
        if (--this.repathTicks <= 0) {
            this.repathTicks = REPATH_INTERVAL;
            // Fall back to steering directly when no path can be built.
            if (!this.vulture.getNavigation().moveTo(perchPoint.x, perchPoint.y, perchPoint.z, APPROACH_SPEED)) {
                // This one-off steer is overwritten by the next successful moveTo.
                this.vulture.getMoveControl().setWantedPosition(perchPoint.x, perchPoint.y, perchPoint.z, APPROACH_SPEED);
            }
        }
    }

    // -- helpers -------------------------------------------------------------

    /**
     * Sample canopy columns around the vulture and return a perch spot — one block above the topmost
     * leaf block — or {@code null} when no nearby tree is found this attempt.
     */
    private @Nullable BlockPos findPerch() {
        RandomSource random = this.vulture.getRandom();
        for (int i = 0; i < SEARCH_TRIES; i++) {
            // nextInt(49) - 24 gives an offset from -24 to +24 inclusive on each axis.
            int x = this.vulture.getBlockX() + random.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            int z = this.vulture.getBlockZ() + random.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            // This is the Y of the first free block above the top motion-blocking block, so topY -
            // 1 is that block itself. Leaves count as motion-blocking.
            int topY = this.vulture.level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
            BlockPos canopy = new BlockPos(x, topY - 1, z);
            // A tree here iff the topmost motion-blocking column block is leaves — terrain fails.
            if (this.vulture.level().getBlockState(canopy).is(BlockTags.LEAVES)) {
                // Equals (x, topY, z), the free block resting on the canopy.
                return canopy.above();
            }
        }
        return null;
    }
}
