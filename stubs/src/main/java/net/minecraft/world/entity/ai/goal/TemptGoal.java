// Stand-in for Minecraft's TemptGoal: follows the nearest player holding a tempting item.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

public class TemptGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    private final Predicate<ItemStack> items;
    protected @Nullable Player player;
    private int calmDown;
    private boolean isRunning;

    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (calmDown > 0) { calmDown--; return false; }
        double range = mob.getAttributeValue(Attributes.TEMPT_RANGE);
        player = mob.level().getEntitiesOfClass(Player.class, mob.getBoundingBox().inflate(range),
                        p -> !p.isSpectator() && (items.test(p.getMainHandItem()) || items.test(p.getItemInHand(InteractionHand.OFF_HAND))))
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return player != null;
    }

    /**
     * canScare is ignored; in Minecraft a true value ends the goal when the player, within 6
     * blocks, moves or turns over 5 degrees.
     */
    @Override public boolean canContinueToUse() { return canUse(); }
    @Override public void start() { isRunning = true; }

    @Override
    public void stop() {
        player = null;
        mob.getNavigation().stop();
        calmDown = reducedTickDelay(100);
        isRunning = false;
    }

    @Override
    public void tick() {
        if (player == null) return;
        mob.getLookControl().setLookAt(player, mob.getMaxHeadYRot() + 20, mob.getMaxHeadXRot());
        if (mob.distanceToSqr(player) < 6.25) mob.getNavigation().stop();
        else navigateTowards(player);
    }

    protected void navigateTowards(Player player) { mob.getNavigation().moveTo(player, speedModifier); }

    public boolean isRunning() { return isRunning; }
}
