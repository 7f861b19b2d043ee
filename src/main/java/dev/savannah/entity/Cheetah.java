package dev.savannah.entity;

import dev.savannah.registry.ModEntities;
import dev.savannah.registry.ModTags;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Cheetah: a small, fast, fragile predator. It stalks small prey and closes
 * in with a long sprint instead of a pounce, and it gives ground to dominant
 * predators early.
 */
public class Cheetah extends PredatorAnimal {

    /**
     * The sprint starts from 13 blocks out, farther than the base default and the lions' 9.
     */
    public static final double BURST_RANGE = 13.0;
    public static final int TAME_TEMPER = 10;

    public Cheetah(EntityType<? extends Cheetah> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
            .add(Attributes.MAX_HEALTH, 14.0)
            .add(Attributes.MOVEMENT_SPEED, 0.36)
            .add(Attributes.ATTACK_DAMAGE, 4.0)
            .add(Attributes.FOLLOW_RANGE, 20.0)
            .add(Attributes.STEP_HEIGHT, 1.0);
    }

    /**
     * burstSpeed() is not overridden, so the end-of-stalk sprint also runs at 1.9.
     */
    @Override protected double chaseSpeed() { return 1.9; }
    @Override protected boolean stalksPrey() { return true; }
    @Override protected double burstRange() { return BURST_RANGE; }
    /** Pounce is the lion's art; a cheetah's edge is the sprint. */
    @Override protected boolean pounces() { return false; }

    /** Cheetahs hunt only small prey. */
    @Override
    public boolean isHuntable(LivingEntity target) {
        // Narrows the base rule, which also accepts LARGE_PREY, so large prey is never targeted.
        return target.getType().builtInRegistryHolder().is(ModTags.SMALL_PREY);
    }

    /* Keeps farther away from dominant predators than the default. */
    @Override protected float dominanceFleeDistance() { return 16.0f; }

    /*
     * A cheetah chased off by a dominant predator gives up its hunt.
     */
    @Override public boolean abandonsHuntWhenChasedOff() { return true; }

    /* ------------------------------- Taming -------------------------------- */

    @Override protected boolean isTamingFood(ItemStack stack) {
        // isFood() keeps the base meat rule, so the same items tame, tempt and breed.
        return stack.is(ItemTags.MEAT);
    }
    @Override protected int tameTemper() { return TAME_TEMPER; }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The partner is ignored; the cub is always a cheetah.
        return ModEntities.CHEETAH.get().create(level, EntitySpawnReason.BREEDING);
    }
}
