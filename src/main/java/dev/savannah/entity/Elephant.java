/*
 * A large herd animal that eats and breeds on wheat and never chooses a target of its own: its
 * target selector holds only a revenge goal that also rouses nearby elephants, and its melee goal
 * charges whatever that goal sets. Offspring come from the registered elephant type.
 */
package dev.savannah.entity;

import dev.savannah.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Elephant — a herd herbivore that never hunts but turns on an attacker, and its herd mates
 * with it, trumpeting as it charges.
 */
public class Elephant extends SavannahAnimal {

    public Elephant(EntityType<? extends Elephant> type, Level level) {
        super(type, level);
    }

    /**
     * Heavy and slow: 60 health and 8 damage against the crocodile's 30 and 6, at speed 0.2, and
     * step height 1 lets it walk up a full block without jumping.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 60.0)
                .add(Attributes.MOVEMENT_SPEED, 0.2)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    @Override
    protected void registerGoals() {
        // Priority 0 keeps it swimming whatever else runs; lower numbers win when goals contend
        // for movement.
        goalSelector.addGoal(0, new FloatGoal(this));
        // Only the revenge target below gives it something to attack.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, true));
        goalSelector.addGoal(2, new BreedGoal(this, 1.0));
        // The final false means sudden player movement does not scare it off; the wheat test
        // repeats isFood, so the two must change together.
        goalSelector.addGoal(3, new TemptGoal(this, 1.1, stack -> stack.is(Items.WHEAT), false));
        // Only a baby has a parent to follow, so this goal does nothing for adults.
        goalSelector.addGoal(4, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // The herd joins in against whoever hurt one of them.
        HurtByTargetGoal revenge = new HurtByTargetGoal(this);
        // Other elephants near the victim that have no target of their own take on the same
        // attacker.
        revenge.setAlertOthers();
        targetSelector.addGoal(1, revenge);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Breeding accepts only this item, the same one the tempt goal follows.
        return stack.is(Items.WHEAT);
    }

    /** Trumpets as it turns on an attacker. */
    @Override
    protected @Nullable String alertSound() {
        // Returned as a name rather than a sound: the tests find it as a played sound whose path
        // ends in ".trumpet", once per engagement and not again within 200 ticks.
        return "trumpet";
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return ModEntities.ELEPHANT.get().create(level, EntitySpawnReason.BREEDING);
    }
}
