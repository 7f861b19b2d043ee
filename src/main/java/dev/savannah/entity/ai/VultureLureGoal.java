package dev.savannah.entity.ai;

import dev.savannah.entity.Vulture;

import java.util.function.Predicate;

import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Lets a vulture follow a player holding a tempting item, flight-aware: if pathfinding can't
 * reach the player it flies straight toward them.
 */
public class VultureLureGoal extends TemptGoal {

    private static final double SPEED = 1.1;

    private final Vulture vulture;

    public VultureLureGoal(Vulture vulture, Predicate<ItemStack> lureItem) {
        // The false argument keeps sudden player movement from scaring the vulture off.
        super(vulture, SPEED, lureItem, false);
        this.vulture = vulture;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        // The perch and sit checks come before the parent's player search.
        return !vulture.isPerched() && !vulture.isOrderedToSit() && super.canUse();
    }

    @Override
    protected void navigateTowards(Player player) {
        // When no path is found, fly straight toward the player's feet.
        if (mob.getNavigation().moveTo(player, speedModifier)) return;
        mob.getMoveControl().setWantedPosition(player.getX(), player.getY(), player.getZ(), speedModifier);
    }
}
