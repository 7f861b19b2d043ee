/*
 * Runs a game of fetch for a tamed vulture in two phases chosen each tick by what is in its main
 * hand: without a bone it flies toward the nearest dropped bone found when the goal started, and
 * once its main hand holds a bone it flies to the owner and throws it at them. Both phases move
 * through navigateTo, which re-paths on a shared countdown and falls back to direct flight when
 * pathfinding fails. A delivery empties the hand and starts the vulture's fetch cooldown.
 */
package dev.savannah.entity.ai;

import dev.savannah.entity.Vulture;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Fetch. When ready, a tamed vulture flies to a nearby dropped bone; once it holds a bone it
 * flies to the owner and throws it to them.
 */
public class VultureFetchGoal extends Goal {

    private static final double SPEED = 1.1;
    private static final double SEARCH_RANGE = 16.0;
    private static final double SEARCH_HEIGHT = 8.0;
    /**
     * Squared so it compares directly with distanceToSqr: 3 blocks gives 9.
     */
    private static final double DELIVER_RANGE_SQ = 3.0 * 3.0;
    private static final double GIVE_UP_RANGE_SQ = 48.0 * 48.0;
    private static final int REPATH_INTERVAL = 10;
    private static final int START_INTERVAL = 10;
    /**
     * Chosen only by canUse through findBone and cleared in stop; it stays null when the goal
     * starts because a bone is already held.
     */
    private @Nullable ItemEntity bone;
    /**
     * Ticks until the next re-path, shared by the bone-seeking and delivery phases.
     */
    private int repathTicks;

    private final Vulture vulture;

    public VultureFetchGoal(Vulture vulture) {
        this.vulture = vulture;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        if (!vulture.isTamed() || vulture.getOwner() == null || vulture.isPerched() || vulture.isOrderedToSit()) {
            return false;
        }

        // A vulture already carrying a bone starts without the health, readiness and random checks
        // below, so it goes straight to delivery.
        if (holdingBone()) {
            return true;
        }

        if (vulture.getHealth() < vulture.getMaxHealth() || !vulture.fetchReady()) {
            return false;
        }

        // Random roll, so the entity search below does not run on every check.
        if (vulture.getRandom().nextInt(reducedTickDelay(START_INTERVAL)) != 0) {
            return false;
        }

        bone = findBone();
        return bone != null;
    }

    @Override
    public boolean canContinueToUse() {
        if (vulture.isPerched() || vulture.isOrderedToSit()) {
            return false;
        }

        // While carrying, only the owner's state matters; bone distance and health are not
        // checked.
        if (holdingBone()) {
            LivingEntity owner = vulture.getOwner();
            return owner != null && owner.isAlive() && !owner.isSpectator();
        }

        // While seeking, the goal ends if the bone is gone, farther than 48 blocks (2304 squared)
        // or the vulture is hurt.
        return isFetchableBone(bone)
            && vulture.distanceToSqr(bone) < GIVE_UP_RANGE_SQ
            && vulture.getHealth() >= vulture.getMaxHealth();
    }

    @Override
    public void start() {
        // With 0 here the first navigateTo decrements to -1 and paths at once; later calls re-path
        // every 10 ticks.
        repathTicks = 0;
    }

    @Override
    public void stop() {
        bone = null;
        vulture.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (holdingBone()) {
            LivingEntity owner = vulture.getOwner();
            if (owner == null) {
                return;
            }

            vulture.getLookControl().setLookAt(owner, 30f, 30f);
            if (vulture.distanceToSqr(owner) < DELIVER_RANGE_SQ) {
                deliver(owner);
                return;
            }

            navigateTo(owner, owner.getEyeY());
            return;
        }

        ItemEntity target = bone;
        if (target == null) {
            return;
        }

        vulture.getLookControl().setLookAt(target, 30f, 30f);
        navigateTo(target, target.getY());
    }

    private void navigateTo(Entity target, double fallbackY) {
        if (--repathTicks > 0) {
            return;
        }

        repathTicks = REPATH_INTERVAL;
        // moveTo returning false means no path was made, so the vulture flies straight at the
        // target's X and Z at the given height.
        if (vulture.getNavigation().moveTo(target, SPEED)) {
            return;
        }

        // Fall back to direct flight if pathfinding cannot reach the target
        vulture.getMoveControl().setWantedPosition(target.getX(), fallbackY, target.getZ(), SPEED);
    }

    private void deliver(LivingEntity owner) {
        // The hand slot is emptied only after the copy has been thrown.
        ItemStack stack = vulture.getMainHandItem().copy();
        if (stack.isEmpty()) {
            return;
        }

        // Throw toward a point just above the owner's feet at a moderate speed.
        BehaviorUtils.throwItem(vulture, stack, owner.position().add(0, 1, 0), new Vec3(0.2, 0.3, 0.2), 0.2f);
        vulture.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        // Once the hand is empty, canContinueToUse falls through to the bone check, which fails
        // while bone is null.
        vulture.startFetchCooldown();
        vulture.getNavigation().stop();
    }

    private boolean holdingBone() {
        return vulture.getMainHandItem().is(Items.BONE);
    }

    private boolean isFetchableBone(@Nullable ItemEntity item) {
        return item != null && item.isAlive() && item.getItem().is(Items.BONE);
    }

    private @Nullable ItemEntity findBone() {
        List<ItemEntity> bones = vulture.level().getEntitiesOfClass(
            ItemEntity.class,
            vulture.getBoundingBox().inflate(SEARCH_RANGE, SEARCH_HEIGHT, SEARCH_RANGE),
            this::isFetchableBone
        );

        // Nearest by squared distance, or null when no bone is in the search box.
        return bones.stream()
            .min(Comparator.comparingDouble(vulture::distanceToSqr))
            .orElse(null);
    }
}
