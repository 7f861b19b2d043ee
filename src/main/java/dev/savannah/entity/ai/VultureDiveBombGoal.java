package dev.savannah.entity.ai;

import dev.savannah.entity.Vulture;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Attack swoop for a vulture with an attack target: repeatedly circle the target high
 * overhead, dive in to strike, then climb back out and circle again to set up the next pass.
 *
 * <p>If the swoop is interrupted (a collision, taking damage, or the swoop timing out) the
 * vulture goes back to the circling phase instead of diving again immediately.
 */
public class VultureDiveBombGoal extends Goal {

    /** Flight speed along the circling arc. */
    private static final double CIRCLE_SPEED = 1.0;
    /** Flight speed for the dive-in swoop — a touch quicker than cruising. */
    private static final double SWOOP_SPEED = 1.4;
    /** Length of each circle phase before swooping in. */
    private static final int CIRCLE_TICKS_MIN = 40;
    private static final int CIRCLE_TICKS_MAX = 80;
    /** Abort the swoop and re-circle if we haven't connected by this many ticks. */
    private static final int SWOOP_TIMEOUT = 60;

    /** Radius of the orbit traced around the target high in the sky. */
    private static final double CIRCLE_RADIUS = 8.0;
    /** How far the vulture climbs above the target before swooping in. */
    private static final double CIRCLE_HEIGHT = 12.0;

    /** Inflation added around the boxes for the hit test. */
    private static final double HIT_INFLATE = 0.3;

    private final Vulture vulture;

    /** true while diving at the target, false while climbing back out to circle. */
    private boolean swooping;
    /** Ticks left in the current circle phase before the next swoop. */
    private int circleTicks;
    /** Remaining time on the current swoop attempt. */
    private int swoopTicks;
    /** Direction of the orbit around the target. */
    private double clockwise = 1.0;
    /** Position at the previous tick, for sweeping the swoop's path against the target. */
    private Vec3 swoopPrevPos;

    public VultureDiveBombGoal(Vulture vulture) {
        this.vulture = vulture;
        // MOVE and LOOK are claimed so no other goal that steers or aims the vulture can run
        // during the attack.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        LivingEntity target = vulture.getTarget();
        return !vulture.isPerched() && target != null && target.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        // The attack ends as soon as the vulture perches or the target is cleared or dies; stop()
        // then ends the hunt.
        return canUse();
    }

    @Override
    public void start() {
        beginCircle();
    }

    @Override
    public void stop() {
        vulture.onHuntEnded();
        vulture.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = vulture.getTarget();
        // The target can be cleared between the continue check and this tick.
        if (target == null) return;

        vulture.getLookControl().setLookAt(target, 30f, 30f);

        if (!swooping) {
            // Circle high overhead. The shared lead-point keeps the wide orbit moving with the
            // vulture's own velocity, so it traces a smooth ring.
            Vec3 lead = CircleFlight.leadPoint(vulture, target.getX(), target.getZ(),
                    target.getY() + CIRCLE_HEIGHT, CIRCLE_RADIUS, clockwise);
            vulture.getMoveControl().setWantedPosition(lead.x, lead.y, lead.z, CIRCLE_SPEED);
            // Pre-decrement: a phase of 40 ticks swoops on its 40th tick.
            if (--circleTicks <= 0) {
                swooping = true;
                swoopTicks = SWOOP_TIMEOUT;
                swoopPrevPos = vulture.position();
            }
        } else {
            // Dive straight at the target.
            vulture.getMoveControl().setWantedPosition(target.getX(), target.getY(0.5), target.getZ(), SWOOP_SPEED);
            // The hit is tested before the abort checks, so a strike still lands on the tick the
            // swoop would have collided or timed out.
            if (touchedTarget(target)) {
                vulture.doHurtTarget(getServerLevel(vulture.level()), target);
                beginCircle();
            } else if (vulture.horizontalCollision || vulture.hurtTime > 0 || --swoopTicks <= 0) {
                // Blocked, struck, or too long without a hit — climb back and circle again.
                beginCircle();
            }
        }

        // Recorded on every tick, circling included, so the first swoop tick sweeps from the last
        // circling position.
        swoopPrevPos = vulture.position();
    }

    /** True if the diving vulture's box overlaps the target, or if the swoop's path since the
     *  previous tick swept across the target's hitbox — a fast dive that only passes through
     *  the box between ticks must still land the hit. */
    private boolean touchedTarget(LivingEntity target) {
        AABB box = target.getBoundingBox();
        // Direct overlap of the two boxes.
        if (vulture.getBoundingBox().inflate(HIT_INFLATE).intersects(box)) return true;
        // Sweep the traveled segment through the target box widened by our horizontal half-size
        // and a sliver of vertical slop, and extended downward by our height.
        double halfWidth = vulture.getBbWidth() / 2d;
        // The target box is grown by the vulture's half-width and stretched down by its height. It
        // then holds every feet position at which the two boxes touch, so clipping the feet path
        // against it tests the whole body. For a vulture 1 wide, the sides grow by 0.8.
        AABB sweep = box.inflate(halfWidth + HIT_INFLATE, HIT_INFLATE, halfWidth + HIT_INFLATE)
                .expandTowards(0, -vulture.getBbHeight(), 0);
        // swoopPrevPos is null only before the first tick ends.
        return swoopPrevPos != null && sweep.clip(swoopPrevPos, vulture.position()).isPresent();
    }

    /** Start a fresh climb-out-and-circle phase. */
    private void beginCircle() {
        swooping = false;
        // nextInt excludes its bound, so 40 plus 0..39 gives 40 to 79 ticks. MAX must stay above
        // MIN or nextInt throws.
        circleTicks = CIRCLE_TICKS_MIN + vulture.getRandom().nextInt(CIRCLE_TICKS_MAX - CIRCLE_TICKS_MIN);
        clockwise = vulture.getRandom().nextBoolean() ? 1.0 : -1.0;
    }
}
