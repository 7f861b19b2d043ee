package dev.savannah.entity;

import dev.savannah.entity.ai.HerdFollowGoal;
import dev.savannah.entity.ai.ProtectYoungGoal;
import dev.savannah.registry.ModEntities;
import dev.savannah.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jspecify.annotations.Nullable;

/**
 * Hyena: a social predator that follows its clan and defends clan young.
 * It stands its ground against dominant predators only while enough clan
 * mates are near (clan courage), and it laughs when excited and when tamed.
 */
public class Hyena extends PredatorAnimal {

    /**
     * Counts other living hyenas in the box. Three are needed to gain courage, but only two to
     * keep it.
     */
    public static final int CLAN_COURAGE_ALLIES = 3;
    public static final double CLAN_COURAGE_RADIUS = 12.0;

    /** The ally scan runs only every few ticks, not every tick. */
    private static final int CLAN_SCAN_INTERVAL = 10;
    /**
     * Starts at 0, so the first call scans at once.
     */
    private int clanScanDueAt;
    /**
     * Cached courage between scans. It starts false.
     */
    private boolean emboldened;
    public static final int TAME_TEMPER = 8;

    public Hyena(EntityType<? extends Hyena> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
            .add(Attributes.MAX_HEALTH, 18.0)
            .add(Attributes.MOVEMENT_SPEED, 0.30)
            .add(Attributes.ATTACK_DAMAGE, 4.0)
            .add(Attributes.FOLLOW_RANGE, 20.0)
            .add(Attributes.STEP_HEIGHT, 1.0);
    }

    /**
     * Hyenas do not stalk, so this is the MeleeAttackGoal speed.
     */
    @Override protected double chaseSpeed() { return 1.6; }
    /**
     * Makes the base revenge goal alert nearby mates when this hyena is hurt.
     */
    @Override protected boolean isSocial() { return true; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Keep together with other hyenas.
        goalSelector.addGoal(3, new HerdFollowGoal(this, Hyena.class, 1.0, 10.0, 5.0, 12.0));
        // Hyenas defend the clan's young.
        targetSelector.addGoal(2, new ProtectYoungGoal(this, other -> other instanceof Hyena));
    }

    /* --------------------------- Clan courage ---------------------------- */

    @Override
    public boolean standsGroundAgainstDominants() {
        // Between scans the cached value is returned, so courage can lag by up to 10 ticks.
        if (tickCount >= clanScanDueAt) {
            clanScanDueAt = tickCount + CLAN_SCAN_INTERVAL;
            // Reaches 12 blocks out horizontally and 6 vertically from the hyena's own box.
            AABB box = getBoundingBox().inflate(CLAN_COURAGE_RADIUS, 6.0, CLAN_COURAGE_RADIUS);
            // Any Hyena counts, tamed or wild; this one and dead ones do not.
            int allies = level().getEntitiesOfClass(Hyena.class, box,
                other -> other != this && other.isAlive()).size();
            /* Hysteresis: once emboldened, allies must drop a notch lower
               before courage is lost, so membership never flickers. */
            emboldened = allies >= (emboldened ? CLAN_COURAGE_ALLIES - 1 : CLAN_COURAGE_ALLIES);
        }
        // For example, 3 allies grant courage, a drop to 2 keeps it, and a drop to 1 ends it at
        // the next scan.
        return emboldened;
    }

    /* ------------------------------ Taming -------------------------------- */

    @Override protected boolean isTamingFood(ItemStack stack) {
        // Only bones tame. Tempting and breeding still use the inherited meat rule.
        return stack.is(Items.BONE);
    }
    @Override protected int tameTemper() { return TAME_TEMPER; }

    /** A newly tamed hyena laughs. */
    @Override
    protected void tame(Player player) {
        // Taming runs first. The laugh is skipped when no laugh sound is registered.
        super.tame(player);
        DeferredHolder<SoundEvent, SoundEvent> laugh = ModSounds.event(soundKey(), "laugh");
        if (laugh != null) {
            playSound(laugh.get(), 1.2f, 1.0f);
        }
    }

    /**
     * Laughs whenever it has a living target, otherwise one time in three;
     * falls back to the default ambient sound when no laugh is registered.
     */
    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        boolean excited = getTarget() != null && getTarget().isAlive();
        // With a living target it always tries to laugh. Otherwise it laughs one call in three.
        if (excited || random.nextInt(3) == 0) {
            DeferredHolder<SoundEvent, SoundEvent> laugh = ModSounds.event(soundKey(), "laugh");
            if (laugh != null) {
                return laugh.get();
            }
        }
        return super.getAmbientSound();
    }

    /**
     * Overrides the base roar, so the alert is a laugh even while targeting prey.
     */
    @Override protected @Nullable String alertSound() { return "laugh"; }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The partner is ignored; the cub is always a hyena.
        return ModEntities.HYENA.get().create(level, EntitySpawnReason.BREEDING);
    }
}
