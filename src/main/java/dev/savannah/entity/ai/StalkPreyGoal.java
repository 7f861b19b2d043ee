package dev.savannah.entity.ai;

import dev.savannah.entity.PredatorAnimal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

import org.jspecify.annotations.Nullable;

/**
 * A predator's melee pursuit, shaped like a hunt: close in crouched at stalking speed, then
 * once the quarry is inside the burst range, stand up, sprint in and hand off to the normal attack.
 * <p>
 * A hunt that drags breaks off: burst arrivals get a short window to connect, and the pre-burst
 * stalk a long one. Any break-off is reported through {@link PredatorAnimal#noteFailedHunt}.
 */
public class StalkPreyGoal extends MeleeAttackGoal {
    /** Burst arrivals must connect within this window or the hunt breaks. */
    public static final int BURST_GIVE_UP_TICKS = 300;
    /** Pre-burst stalks drag no longer than this. */
    public static final int STALK_GIVE_UP_TICKS = 1200;

    private final PredatorAnimal predator;
    private final double stalkSpeed;
    private final double burstSpeed;
    private final double burstRangeSqr;

    private @Nullable LivingEntity quarry;
    private boolean hunting;
    private boolean bursting;
    private int huntTicks;
    private int burstTicks;

    public StalkPreyGoal(PredatorAnimal predator, double chaseSpeed, double stalkSpeed, double burstSpeed, double burstRange) {
        // true keeps chasing the target even while it is out of sight.
        super(predator, chaseSpeed, true);
        this.predator = predator;
        this.stalkSpeed = stalkSpeed;
        this.burstSpeed = burstSpeed;
        this.burstRangeSqr = burstRange * burstRange;
    }

    @Override
    public void start() {
        super.start();
        // Runs after super.start so the hunt state starts from the target in place when the goal
        // begins.
        rearm(predator.getTarget());
    }

    private void rearm(@Nullable LivingEntity target) {
        clearHuntFlags();
        quarry = target;
        // A target that is not huntable still gets plain melee, with no crouch, burst or give-up.
        hunting = target != null && predator.isHuntable(target);
        bursting = false;
        huntTicks = 0;
        burstTicks = 0;
    }

    @Override
    public void tick() {
        LivingEntity target = predator.getTarget();
        // A new target mid-run resets the crouch, sprint and both timers.
        if (target != quarry) rearm(target);
        // Runs first, so the speed modifier set below overrides the chase speed for this tick.
        super.tick(); // normal melee pathing + the attack itself
        if (!hunting || target == null) return;
        huntTicks++;
        // The burst starts once per quarry and is never undone if the quarry gets away again.
        if (!bursting && predator.distanceToSqr(target) <= burstRangeSqr) {
            bursting = true;
            predator.setShiftKeyDown(false); // stop stalking
            predator.setSprinting(true);
            predator.playBurstRoar();
        }
        if (bursting) {
            predator.getNavigation().setSpeedModifier(burstSpeed);
            burstTicks++;
            // Gives up only after 300 burst ticks while still out of melee reach. Staying in reach
            // keeps the hunt going.
            if (burstTicks > BURST_GIVE_UP_TICKS && !predator.isWithinMeleeAttackRange(target)) abandonHunt();
        } else {
            predator.setShiftKeyDown(true); // crouch while stalking
            predator.getNavigation().setSpeedModifier(stalkSpeed);
            // huntTicks counts from rearm. This 1200-tick limit only applies before the burst.
            if (huntTicks > STALK_GIVE_UP_TICKS) abandonHunt();
        }
    }

    private void abandonHunt() {
        predator.noteFailedHunt();
        // Clearing the target ends the melee goal on its next check, and stop() then clears the
        // crouch and sprint.
        predator.setTarget(null);
    }

    @Override
    public void stop() {
        // Clears the crouch and sprint so the predator is not left crouched or sprinting after the
        // goal ends.
        clearHuntFlags();
        quarry = null;
        hunting = false;
        bursting = false;
        super.stop();
    }

    private void clearHuntFlags() {
        predator.setShiftKeyDown(false);
        predator.setSprinting(false);
    }
}
