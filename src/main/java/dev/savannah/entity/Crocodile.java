package dev.savannah.entity;

import dev.savannah.registry.ModEntities;
import dev.savannah.registry.ModSounds;
import dev.savannah.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jspecify.annotations.Nullable;

/**
 * Crocodile — a slow ambush predator of the riverbanks. It chases prey plainly, hisses as it
 * engages, and bites; it spawns only on its own blocks.
 */
public class Crocodile extends PredatorAnimal {

    public Crocodile(EntityType<? extends Crocodile> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.18)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.FOLLOW_RANGE, 16.0)
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    /** Spawns only where the block below is in {@code #savannah:crocodile_spawnable_on}. */
    public static boolean checkCrocodileSpawnRules(EntityType<Crocodile> type, ServerLevel level,
            EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        return level.getBlockState(pos.below()).is(ModTags.CROCODILE_SPAWNABLE_ON);
    }

    /** Hisses instead of the base roar. */
    @Override
    protected @Nullable String alertSound() {
        return "hiss";
    }

    /** A bite that lands plays the bite sound. */
    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        if (hit) {
            DeferredHolder<SoundEvent, SoundEvent> bite = ModSounds.event(soundKey(), "bite");
            if (bite != null) {
                playSound(bite.get(), 1.0f, 1.0f);
            }
        }
        return hit;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return ModEntities.CROCODILE.get().create(level, EntitySpawnReason.BREEDING);
    }
}
