package dev.savannah.entity;

import dev.savannah.entity.ai.PronkGoal;
import dev.savannah.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Gazelle — small, quick prey that pronks when a predator comes into range. */
public class Gazelle extends PreyAnimal {

    public Gazelle(EntityType<? extends Gazelle> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.STEP_HEIGHT, 1.0)
                .add(Attributes.SAFE_FALL_DISTANCE, 6.0);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Priority 1 breaks into the flight from predators (2), not into a panic (1, registered
        // first); pronks at a predator within 16 blocks.
        goalSelector.addGoal(1, new PronkGoal(this, 16.0));
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return ModEntities.GAZELLE.get().create(level, EntitySpawnReason.BREEDING);
    }
}
