package dev.savannah.entity;

import dev.savannah.entity.ai.HerdAlertPanicGoal;
import dev.savannah.entity.ai.HerdFollowGoal;
import dev.savannah.registry.ModTags;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.EatBlockGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Shared base for every savannah prey species.
 *
 * <p>Goal ladder:
 * <ol>
 *   <li>0 float</li>
 *   <li>1 - panic when hurt + herd-panic spread.</li>
 *   <li>2 - flee from the predator set.</li>
 *   <li>3 - breed</li>
 *   <li>4 - tempt (wheat)</li>
 *   <li>5 - follow parent</li>
 *   <li>6 - eat grass</li>
 *   <li>7 - herd-follow own kind</li>
 *   <li>8 - wander</li>
 *   <li>9 - look at player</li>
 *   <li>10 - look around</li>
 * </ol>
 */
public abstract class PreyAnimal extends SavannahAnimal {

    protected PreyAnimal(EntityType<? extends PreyAnimal> type, Level level) {
        super(type, level);
    }

    /** Default 12 blocks. */
    protected float fleeDistance() { return 12.0f; }
    /**
     * These flee speeds are shared by panic, herd panic and predator avoidance.
     */
    protected double fleeWalkSpeed() { return 1.5; }
    protected double fleeSprintSpeed() { return 2.0; }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Struck panic and herd panic both sit at priority 1, above fleeing predators at 2. Herd
        // panic goes first: an equal priority never interrupts, so it must win the MOVE flag.
        // Panic along with the herd, not only when struck directly.
        goalSelector.addGoal(1, new HerdAlertPanicGoal(this, fleeSprintSpeed(), 10.0));
        goalSelector.addGoal(1, new PanicGoal(this, fleeSprintSpeed()));
        // Flee anything tagged as a predator.
        goalSelector.addGoal(2, new AvoidEntityGoal<>(
            this, PathfinderMob.class, fleeDistance(), fleeWalkSpeed(), fleeSprintSpeed(),
            living -> living.getType().builtInRegistryHolder().is(ModTags.PREDATORS)));
        // No partner class is given, so mates must be the same type.
        goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        // Wheat is hard-coded here, so overriding isFood does not change what tempts prey.
        goalSelector.addGoal(4, new TemptGoal(this, 1.2, stack -> stack.is(Items.WHEAT), false));
        goalSelector.addGoal(5, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(6, new EatBlockGoal(this));
        // Keep together with others of the same species.
        goalSelector.addGoal(7, new HerdFollowGoal(this, getClass(), 1.0, 10.0, 5.0, 12.0));
        goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 6.0f));
        goalSelector.addGoal(10, new RandomLookAroundGoal(this));
    }

    /**
     * Kept in step with the tempt item above. Changing one does not change the other.
     */
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.WHEAT);
    }
}
