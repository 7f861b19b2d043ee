package dev.savannah.entity;

import dev.savannah.entity.ai.ProtectYoungGoal;
import dev.savannah.registry.ModEntities;
import dev.savannah.registry.ModSounds;
import dev.savannah.registry.ModTags;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jspecify.annotations.Nullable;

/**
 * Lion: a social pride predator. It stalks large prey and charges from
 * close range, defends the pride's young, laments when badly hurt, accepts
 * beef for taming and breeding, and breeds only with a lioness.
 */
public class Lion extends PredatorAnimal {

    /**
     * Same as the base default, so the charge begins 9 blocks from prey.
     */
    public static final double BURST_RANGE = 9.0;
    /** Charge speed multiplier at the end of a stalk. */
    public static final double BURST_SPEED = 2.0;
    public static final int TAME_TEMPER = 14;

    public Lion(EntityType<? extends Lion> type, Level level) {
        super(type, level);
    }

    /**
     * Makes the revenge goal alert nearby pride members when hurt.
     */
    @Override protected boolean isSocial() { return true; }
    @Override protected boolean stalksPrey() { return true; }
    /**
     * The stalk's chase runs at the base 1.4, and only the final charge reaches 2.0.
     */
    @Override protected double burstSpeed() { return BURST_SPEED; }
    @Override protected double burstRange() { return BURST_RANGE; }

    /** Lions hunt only large prey. */
    @Override
    public boolean isHuntable(LivingEntity target) {
        // Small prey is never targeted, even though the base accepts it.
        return target.getType().builtInRegistryHolder().is(ModTags.LARGE_PREY);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Prides protect their young.
        targetSelector.addGoal(2, new ProtectYoungGoal(
            this, other -> other instanceof Lion || other instanceof Lioness));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
            .add(Attributes.MAX_HEALTH, 35.0)
            .add(Attributes.MOVEMENT_SPEED, 0.24)
            .add(Attributes.ATTACK_DAMAGE, 7.0)
            .add(Attributes.FOLLOW_RANGE, 24.0)
            .add(Attributes.STEP_HEIGHT, 1.0);
    }

    /* ------------------------------ Vocal ------------------------------ */

    /** Below half health, one ambient sound in three is a lament. */
    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        // For example, below 17.5 of 35 health. The one-in-three roll is drawn only once below
        // half.
        if (getHealth() < getMaxHealth() / 2.0f && random.nextInt(3) == 0) {
            DeferredHolder<SoundEvent, SoundEvent> lament = ModSounds.event(soundKey(), "lament");
            if (lament != null) {
                return lament.get();
            }
        }
        return super.getAmbientSound();
    }

    /* ------------------------------ Taming -------------------------------- */

    @Override protected boolean isTamingFood(ItemStack stack) {
        // Beef both tames (here) and breeds (isFood). A beef click tries taming first.
        return stack.is(Items.BEEF);
    }
    @Override protected int tameTemper() { return TAME_TEMPER; }
    @Override
    public boolean isFood(ItemStack stack) {
        // Also drives the base TemptGoal, which is handed this::isFood.
        return stack.is(Items.BEEF);
    }

    /** A newly tamed lion roars. */
    @Override
    protected void tame(Player player) {
        // Taming runs before the roar. The roar is skipped when none is registered.
        super.tame(player);
        DeferredHolder<SoundEvent, SoundEvent> roar = ModSounds.event(soundKey(), "roar");
        if (roar != null) {
            playSound(roar.get(), 1.2f, 1.0f);
        }
    }

    /* ---------------------------- Breeding ------------------------------- */

    /** Lions breed with lionesses. */
    @Override protected Class<? extends Animal> breedPartner() { return Lioness.class; }

    /** Mates only with a lioness — not with a fellow lion, not with anything else. */
    @Override
    public boolean canMate(Animal partner) {
        // Both animals must be in love. Lion-with-lion pairs never mate.
        return partner != this
            && partner instanceof Lioness
            && isInLove()
            && partner.isInLove();
    }

    /** A cub is a lion or a lioness at even odds. */
    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // Cub species is an even coin flip, independent of which parent breeds.
        EntityType<? extends PredatorAnimal> cub =
            random.nextBoolean()
                ? ModEntities.LION.get()
                : ModEntities.LIONESS.get();
        return cub.create(level, EntitySpawnReason.BREEDING);
    }
}
