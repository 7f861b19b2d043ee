package dev.savannah.entity.ai;

import dev.savannah.entity.Vulture;
import dev.savannah.registry.ModTags;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Scavenging. A vulture notices dropped {@link ModTags#CARRION} food, circles high over it,
 * then descends to it, eats it, and heals itself while eating.
 */
public class VultureScavengeGoal extends Goal {

    /** Horizontal search radius for carrion around the vulture. */
    private static final double SEARCH_RANGE = 24.0;
    /** Vertical search slab so a pile on a high ledge is still spotted. */
    private static final double SEARCH_HEIGHT = 48.0;
    /** Give up if the carrion gets this far away. */
    private static final double GIVE_UP_RANGE_SQ = 64.0 * 64.0;
    /** Eat once within this distance of the carrion. */
    private static final double FEED_RANGE_SQ = 2.0 * 2.0;

    /** Radius of the orbit held over the carrion before descending. */
    private static final double CIRCLE_RADIUS = 5.0;
    /** How far above the carrion the vulture circles. */
    private static final double CIRCLE_HEIGHT = 9.0;
    /** Ticks spent circling the carrion before descending to eat it. */
    private static final int CIRCLE_TICKS_MIN = 100;
    private static final int CIRCLE_TICKS_MAX = 200;

    /** Ticks to eat one item from the pile. */
    private static final int FEED_TICKS = 48;
    /** Ticks between eat animations while feeding. */
    private static final int EAT_ANIM_TICKS = 12;

    private static final float HEAL_PER_MOUTHFUL = 2.0f;
    private static final double DESCEND_SPEED = 1.1;
    private static final int REPATH_INTERVAL = 10;

    private final Vulture vulture;

    /** The dropped pile the vulture is currently interested in, circling over, or eating. */
    private @Nullable ItemEntity carrion;
    /** +1 or -1: which way the vulture orbits the carrion this time. */
    private double clockwise = 1;
    /** Ticks left circling the carrion before descending. */
    private int circleTicks;
    /** Ticks spent eating the current item of carrion. */
    private int feedTicks;
    /** Cooldown ticks between carrion searches. */
    private int searchCooldown;
    private int repathTicks;

    public VultureScavengeGoal(Vulture vulture) {
        this.vulture = vulture;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    // Eligibility

    @Override
    public boolean canUse() {
        if (vulture.isPerched()) return false;
        // Counts down once per call. At zero it scans and resets to 20, whether or not carrion is
        // found.
        if (searchCooldown-- > 0) return false;
        searchCooldown = 20; // don't re-scan every single tick
        carrion = findCarrion();
        return carrion != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Health and sitting are not checked, so the vulture keeps eating until the pile is gone,
        // it moves 64 blocks off, or it perches.
        return !vulture.isPerched() && isCarrion(carrion) && vulture.distanceToSqr(carrion) < GIVE_UP_RANGE_SQ;
    }

    @Override
    public void start() {
        // Each find starts with a circling phase over the carrion before the vulture descends.
        circleTicks = CIRCLE_TICKS_MIN + vulture.getRandom().nextInt(CIRCLE_TICKS_MAX - CIRCLE_TICKS_MIN);
        clockwise = vulture.getRandom().nextBoolean() ? 1 : -1;
        feedTicks = 0;
        repathTicks = 0;
    }

    @Override
    public void stop() {
        carrion = null;
        feedTicks = 0;
        vulture.getNavigation().stop();
    }

    // Behaviour

    @Override
    public void tick() {
        ItemEntity pile = carrion;
        if (pile == null) return;

        vulture.getLookControl().setLookAt(pile, 30f, 30f);

        // Circling happens once per run: after circleTicks reaches 0 it stays there until the next
        // start.
        if (circleTicks > 0) {
            // Orbit high over the pile rather than diving straight in. The lead-point chase
            // keeps the ring wide and smooth.
            circleTicks--;
            Vec3 lead = CircleFlight.leadPoint(vulture, pile.getX(), pile.getZ(),
                    pile.getY() + CIRCLE_HEIGHT, CIRCLE_RADIUS, clockwise);
            vulture.getMoveControl().setWantedPosition(lead.x, lead.y, lead.z, 1.0);
            return;
        }

        // Descend when the carrion is too far to eat from where we are.
        if (vulture.distanceToSqr(pile) > FEED_RANGE_SQ) {
            // Repaths every 10 ticks, the first on the first descending tick.
            if (--repathTicks <= 0) {
                repathTicks = REPATH_INTERVAL;
                if (!vulture.getNavigation().moveTo(pile, DESCEND_SPEED)) {
                    vulture.getMoveControl().setWantedPosition(pile.getX(), pile.getY(), pile.getZ(), DESCEND_SPEED);
                }
            }
            feedTicks = 0;
            return;
        }

        // Beside it: eat, playing the eat animation, and consume one item at the end of each bite.
        vulture.getNavigation().stop();

        // Tested before the increment, so animations play at 0, 12, 24 and 36: four per 48-tick
        // bite.
        if (feedTicks % EAT_ANIM_TICKS == 0) {
            vulture.playEatAnimation();
        }
        // One item goes per 48 ticks, healing 2 each.
        if (++feedTicks >= FEED_TICKS) {
            feedTicks = 0;
            eat(pile);
        }
    }

    private void eat(ItemEntity pile) {
        ItemStack stack = pile.getItem();
        // shrink changes the stack taken from the entity, and setItem sets it back. An emptied
        // pile is discarded, which ends the goal through isCarrion.
        stack.shrink(1);
        if (stack.isEmpty()) {
            pile.discard();
        } else {
            pile.setItem(stack);
        }

        // Heals on every mouthful, even at full health.
        vulture.heal(HEAL_PER_MOUTHFUL);
    }

    // Finding the food

    private boolean isCarrion(@Nullable ItemEntity item) {
        return item != null && item.isAlive() && item.getItem().is(ModTags.CARRION);
    }

    /** The closest carrion pile in range, or {@code null} if there's none to scavenge. */
    private @Nullable ItemEntity findCarrion() {
        // The box reaches 48 blocks above and below the vulture.
        List<ItemEntity> piles = vulture.level().getEntitiesOfClass(
            ItemEntity.class,
            vulture.getBoundingBox().inflate(SEARCH_RANGE, SEARCH_HEIGHT, SEARCH_RANGE),
            this::isCarrion
        );
        return piles.stream()
            .min(Comparator.comparingDouble(vulture::distanceToSqr))
            .orElse(null);
    }
}
