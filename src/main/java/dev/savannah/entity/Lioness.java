package dev.savannah.entity;

import dev.savannah.entity.ai.HerdFollowGoal;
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
 * Lioness: a social pride predator, lighter and quicker than the lion. She
 * stalks large prey, keeps close to the pride's lions, defends the pride's
 * young, accepts beef for taming and breeding, and breeds only with a lion.
 */
public class Lioness extends PredatorAnimal {

    /**
     * Matches the lion's range, so both start their charge from 9 blocks.
     */
    public static final double BURST_RANGE = 9.0;
    /**
     * Slightly below the lion's 2.0.
     */
    public static final double BURST_SPEED = 1.9;

    public Lioness(EntityType<? extends Lioness> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
            .add(Attributes.MAX_HEALTH, 26.0)
            .add(Attributes.MOVEMENT_SPEED, 0.28)
            .add(Attributes.ATTACK_DAMAGE, 5.0)
            .add(Attributes.FOLLOW_RANGE, 24.0)
            .add(Attributes.STEP_HEIGHT, 1.0);
    }

    /**
     * The stalk goal's chase speed; the lion keeps the base 1.4.
     */
    @Override protected double chaseSpeed() { return 1.5; }
    @Override protected boolean isSocial() { return true; }
    @Override protected boolean stalksPrey() { return true; }
    @Override protected double burstSpeed() { return BURST_SPEED; }
    @Override protected double burstRange() { return BURST_RANGE; }

    /** Lionesses hunt the same big game as their pride. */
    @Override
    public boolean isHuntable(LivingEntity target) {
        return target.getType().builtInRegistryHolder().is(ModTags.LARGE_PREY);
    }

    @Override
    protected void registerGoals() {
        // The herd goal follows Lion.class, so lionesses gather around lions, not each other.
        super.registerGoals();
        // Keep close to the pride's lions.
        goalSelector.addGoal(3, new HerdFollowGoal(this, Lion.class, 1.0, 12.0, 6.0, 16.0));
        // Prides protect their young.
        targetSelector.addGoal(2, new ProtectYoungGoal(
            this, other -> other instanceof Lion || other instanceof Lioness));
    }

    /* ------------------------------- Taming -------------------------------- */

    @Override protected boolean isTamingFood(ItemStack stack) {
        // Beef both tames and breeds, as for the lion.
        return stack.is(Items.BEEF);
    }
    @Override protected int tameTemper() { return 14; }
    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.BEEF);
    }

    /** A newly tamed lioness roars. */
    @Override
    protected void tame(Player player) {
        super.tame(player);
        DeferredHolder<SoundEvent, SoundEvent> roar = ModSounds.event(soundKey(), "roar");
        if (roar != null) {
            playSound(roar.get(), 1.2f, 1.0f);
        }
    }

    /* ---------------------------- Breeding ------------------------------- */

    /** Lionesses breed with lions. */
    @Override protected Class<? extends Animal> breedPartner() { return Lion.class; }

    @Override
    public boolean canMate(Animal partner) {
        // Mirrors Lion.canMate. Only a lion partner qualifies, and both must be in love.
        return partner != this
            && partner instanceof Lion
            && isInLove()
            && partner.isInLove();
    }

    /** A cub is a lion or a lioness at even odds. */
    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // Cub species is an even coin flip, as for the lion.
        EntityType<? extends PredatorAnimal> cub =
            random.nextBoolean()
                ? ModEntities.LION.get()
                : ModEntities.LIONESS.get();
        return cub.create(level, EntitySpawnReason.BREEDING);
    }
}
