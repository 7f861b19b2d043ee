package dev.savannah.entity.ai;

import dev.savannah.entity.Vulture;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * Shoulder perching. A tamed vulture occasionally flies to its owner and perches on them once
 * it touches them.
 */
public class VultureShoulderPerchGoal extends Goal {

    /** Mean 1-in-N per tick to consider starting the boarding flight. */
    private static final int START_CHANCE = 240;
    /** Only consider perching on an owner this close (squared): no gliding across the map. */
    private static final double OWNER_RANGE_SQ = 48.0 * 48.0;
    /** Fly speed while flying back to the owner. */
    private static final double BOARD_SPEED = 1.2;
    /** Give up on a board so AI never wedges. */
    private static final int BOARD_TIMEOUT = 200;
    /** Ticks between navigation repaths, so it re-routes as the owner moves. */
    private static final int REPATH_INTERVAL = 10;
    /** Generous touch box for landing on the player by overlap. */
    private static final double TOUCH_INFLATE = 0.3;

    private final Vulture vulture;
    private @Nullable Player owner;
    private int boardTicks;
    private int repathTicks;

    public VultureShoulderPerchGoal(Vulture vulture) {
        this.vulture = vulture;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        // An attack target blocks perching here and also ends a flight already under way.
        if (!vulture.isTamed() || vulture.isPerched() || vulture.isOrderedToSit() || vulture.getTarget() != null) return false;
        if (!vulture.shoulderReady()) return false;
        // The 1-in-240 roll comes before the owner checks, so most calls stop here.
        if (vulture.getRandom().nextInt(START_CHANCE) != 0) return false;
        // Also rejects a missing owner and any owner that is not a player.
        if (!(vulture.getOwner() instanceof Player player)) return false;
        if (vulture.distanceToSqr(player) > OWNER_RANGE_SQ) return false;
        if (!vulture.canHopOnto(player)) return false;

        owner = player;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        Player player = owner;
        // Boarding ends on perching, the owner's death, a new target, 200 ticks, or canHopOnto
        // failing. Sitting and range are not rechecked.
        return !vulture.isPerched()
            && player != null
            && player.isAlive()
            && vulture.getTarget() == null
            && boardTicks < BOARD_TIMEOUT
            && vulture.canHopOnto(player);
    }

    @Override
    public void start() {
        boardTicks = 0;
        repathTicks = 0;
    }

    @Override
    public void stop() {
        owner = null;
        vulture.getNavigation().stop();
    }

    @Override
    public void tick() {
        Player player = owner;
        if (player == null) return;

        boardTicks++;
        vulture.getLookControl().setLookAt(player, 30f, 30f);

        AABB bounds = vulture.getBoundingBox().inflate(TOUCH_INFLATE);
        // Touching the inflated box counts as landing.
        if (bounds.intersects(player.getBoundingBox())) {
            vulture.perchOn(player);
            return;
        }

        // The first repath falls on the first tick because start zeroes the counter. When no path
        // exists, the vulture flies at the owner's eye height.
        if (--repathTicks <= 0) {
            repathTicks = REPATH_INTERVAL;
            if (!vulture.getNavigation().moveTo(player, BOARD_SPEED)) {
                vulture.getMoveControl().setWantedPosition(player.getX(), player.getEyeY(), player.getZ(), BOARD_SPEED);
            }
        }
    }
}
