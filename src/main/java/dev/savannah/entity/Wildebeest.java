/*
 * Plays a hind-leg kick animation when a living attacker's blow actually lands, at most once every
 * 12 ticks. Otherwise it only supplies prey-animal settings: attributes, flee distance and sprint
 * speed, and same-species breeding offspring.
 */
package dev.savannah.entity;

import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.LoopType;

import dev.savannah.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Wildebeest — a prey animal that kicks when struck by a living attacker. */
public class Wildebeest extends PreyAnimal {

    /** One-shot kick of the hind legs, fired from {@link #hurtServer} when struck. */
    private static final RawAnimation KICK = RawAnimation.begin().then("kick", LoopType.PLAY_ONCE);

    /**
     * Tick of the last kick; starting at -100 lets the first hit kick at once, since tickCount 0
     * minus -100 gives 100, well past the 12-tick gap.
     */
    private int lastKickTick = -100;

    public Wildebeest(EntityType<? extends Wildebeest> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerExtraActions(AnimationController<SavannahAnimal> action) {
        // The name "kick" must match the one passed to triggerAnim in hurtServer.
        action.triggerableAnim("kick", KICK);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Damage is applied first so that only a hit that lands can kick. For example, a kick at
        // tick 40 followed by a hit at tick 50 gives a gap of 10, which is under 12, so there is
        // no second kick.
        boolean hurt = super.hurtServer(level, source, amount);
        // Kick at most once every 12 ticks.
        if (hurt && this.isAlive() && this.tickCount - this.lastKickTick >= 12
                && source.getEntity() instanceof LivingEntity) {
            this.triggerAnim(ACTION, "kick");
            this.lastKickTick = this.tickCount;
        }
        return hurt;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 25.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    @Override
    protected float fleeDistance() {
        return 10.0f;
    }

    @Override
    protected double fleeSprintSpeed() {
        return 1.7;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // Offspring is always a fresh wildebeest, whatever the partner is.
        return ModEntities.WILDEBEEST.get().create(level, EntitySpawnReason.BREEDING);
    }
}
