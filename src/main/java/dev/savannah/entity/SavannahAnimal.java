package dev.savannah.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.LoopType;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import com.geckolib.util.GeckoLibUtil;

import dev.savannah.registry.ModSounds;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jspecify.annotations.Nullable;

/**
 * Base class for Savannah animals.
 *
 * <p>Provides ambient sounds, hurt/death sounds, and built-in GeckoLib
 * <em>locomotion</em> + <em>action</em> (attack/eat/jump/death) animation controllers. Subclasses
 * may implement {@link #registerExtraActions(AnimationController)} to add species-specific
 * one-shot animations on the same action controller, and may override
 * {@link #getAmbientSoundInterval()} to tune ambient pacing.
 */
public abstract class SavannahAnimal extends Animal implements GeoEntity, OwnableEntity {

    // ---------------------------------------------------------------
    // Common animations shared by every Savannah mob.
    // ---------------------------------------------------------------
    protected static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle1");
    protected static final RawAnimation WALK = RawAnimation.begin().thenLoop("move");
    protected static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");
    protected static final RawAnimation ATTACK = RawAnimation.begin().then("attack", LoopType.PLAY_ONCE);
    protected static final RawAnimation EAT = RawAnimation.begin().then("eat", LoopType.PLAY_ONCE);
    protected static final RawAnimation JUMP = RawAnimation.begin().then("jump", LoopType.PLAY_ONCE);
    protected static final RawAnimation DEATH = RawAnimation.begin().then("death", LoopType.HOLD_ON_LAST_FRAME);

    /** Action controller key — one-shot layered animations (attack/eat/...). */
    public static final String ACTION = "action";

    // ---------------------------------------------------------------
    // Synched "running" state — server-authoritative, drives the run anim.
    // ---------------------------------------------------------------
    private static final EntityDataAccessor<Boolean> DATA_RUNNING =
            SynchedEntityData.defineId(SavannahAnimal.class, EntityDataSerializers.BOOLEAN);

    /** Move speed modifier at or above which an animal is considered to be running (not walking). */
    public static final double RUN_ANIM_THRESHOLD = 1.25D;

    /** Ticks the run animation lingers after the speed modifier drops. */
    private static final int RUN_ANIM_LINGER_TICKS = 5;

    /**
     * Server-side countdown only; it is not saved, so it restarts at 0 after loading.
     */
    private int runAnimLinger;

    protected SavannahAnimal(EntityType<? extends SavannahAnimal> type, Level level) {
        super(type, level);
    }

    /** Synched "running" flag for the run animation. */
    public final boolean isRunning() {
        // Sprinting counts as running even when the synched flag is false.
        return this.entityData.get(DATA_RUNNING) || this.isSprinting();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder entityData) {
        super.defineSynchedData(entityData);
        entityData.define(DATA_RUNNING, false);
        // Both flags must be defined here before any get or set on them. Their ids come from the
        // static defineId calls in declaration order.
        entityData.define(DATA_TAMED, false);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Runs on the server only; clients see the result through DATA_RUNNING.
        boolean fast = this.getMoveControl().hasWanted()
                && this.getMoveControl().getSpeedModifier() >= RUN_ANIM_THRESHOLD;
        // Keeps the run flag up for 4 non-fast ticks after the speed modifier drops: 5 is set on a
        // fast tick, then 4, 3, 2, 1 still read as running and 0 clears it. This stops walk and
        // run from flickering when the modifier dips briefly. A move control with no wanted target
        // never counts as fast.
        this.runAnimLinger = fast ? RUN_ANIM_LINGER_TICKS : Math.max(0, this.runAnimLinger - 1);
        this.entityData.set(DATA_RUNNING, this.runAnimLinger > 0);
    }

    // ---------------------------------------------------------------
    // Taming & ownership
    //
    // The taming flow is implemented here once and shared by tamable species: a player offers
    // a taming food, each offer adds randomized temper toward tameTemper(), and at the threshold
    // the animal is tamed (entity event 7); below it, entity event 6 is broadcast. Once tamed,
    // further offers heal the animal while it is wounded.
    // ---------------------------------------------------------------
    private static final EntityDataAccessor<Boolean> DATA_TAMED =
            SynchedEntityData.defineId(SavannahAnimal.class, EntityDataSerializers.BOOLEAN);

    /** Fixed temper added per taming offer. */
    private static final int TEMPER_PER_FEED_MIN = 1;

    /** Exclusive bound of the random temper added on top per offer. */
    private static final int TEMPER_PER_FEED_RANDOM = 3;

    /** Owner reference; saved and loaded with the entity. */
    private @Nullable EntityReference<LivingEntity> owner;

    /** Accumulated taming progress. */
    protected int temper;

    public boolean isTamed() {
        return this.entityData.get(DATA_TAMED);
    }

    public void setTamed(boolean tamed) {
        this.entityData.set(DATA_TAMED, tamed);
    }

    /** Sets or clears the owner of this animal. */
    public void setOwner(@Nullable LivingEntity owner) {
        // Passing null clears the owner.
        this.owner = owner == null ? null : EntityReference.of(owner);
    }

    public @Nullable EntityReference<LivingEntity> getOwnerReference() {
        return this.owner;
    }

    /** Whether the stack is this species' taming food. Default: not tameable. */
    protected boolean isTamingFood(ItemStack stack) {
        return false;
    }

    /** Cumulative temper required to tame. Override per species. */
    protected int tameTemper() {
        return 10;
    }

    /** HP restored when a tamed, wounded animal is fed. */
    protected float tamingFoodHeal() {
        return 4.0F;
    }

    /** Pitch of the eating sound; override per species. */
    protected float eatPitch() {
        return 1.0F;
    }

    /**
     * Shared feed handler for all tamable species (call after the species-specific food
     * check). Babies and tamed animals at full health pass; tamed wounded animals eat and
     * heal; untamed animals eat and gain temper, becoming tamed at the threshold
     * ({@link #tame}), otherwise broadcasting entity event 6.
     */
    protected final InteractionResult feedTamingFood(Player player, ItemStack stack) {
        // Babies are never fed or tamed here, whatever their tamed state.
        if (this.isBaby()) return InteractionResult.PASS;
        if (this.isTamed()) {
            // Returning PASS at full health lets the interaction fall through to other handling
            // instead of wasting food.
            if (this.getHealth() >= this.getMaxHealth()) return InteractionResult.PASS;
            if (!this.level().isClientSide()) {
                this.eatFromHand(player, stack);
                this.heal(this.tamingFoodHeal());
            }
            return InteractionResult.SUCCESS_SERVER;
        }
        // Only the server consumes the item and changes temper. The client still returns
        // SUCCESS_SERVER so the interaction counts as handled on both sides.
        if (!this.level().isClientSide()) {
            this.eatFromHand(player, stack);
            // Each offer adds 1 to 3 temper. With the default tameTemper() of 10 that takes 4 to
            // 10 offers.
            this.temper += TEMPER_PER_FEED_MIN + this.random.nextInt(TEMPER_PER_FEED_RANDOM);
            // Temper is not reset on taming. Once tamed, later offers take the healing branch and
            // temper stops growing.
            if (this.temper >= this.tameTemper()) {
                this.tame(player);
            } else {
                this.level().broadcastEntityEvent(this, (byte) 6); // tame smoke
            }
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    /** Eat one item from hand with the eating sound, eat animation and eat game event. */
    protected void eatFromHand(Player player, ItemStack stack) {
        stack.consume(1, player);
        this.playSound(SoundEvents.GENERIC_EAT.value(), 1.0F, this.eatPitch());
        triggerAnim(ACTION, "eat");
        this.gameEvent(GameEvent.EAT);
    }

    /**
     * Finish taming: tamed/owner/persistent, event 7, advancement.
     */
    protected void tame(Player player) {
        this.setTamed(true);
        this.setOwner(player);
        // Marks the mob as persistent so a tamed animal is not despawned.
        this.setPersistenceRequired();
        this.level().broadcastEntityEvent(this, (byte) 7); // tamed hearts
        if (player instanceof ServerPlayer serverPlayer) {
            CriteriaTriggers.TAME_ANIMAL.trigger(serverPlayer, this);
        }
    }

    /** Tamed mobs never target their owner. */
    @Override
    public void setTarget(@Nullable LivingEntity target) {
        // Only an attempt to target the owner is ignored. A null target still reaches super and
        // clears the current one.
        if (target != null && this.isTamed() && target == this.getOwner()) return;
        super.setTarget(target);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // These keys must match the ones read in readAdditionalSaveData.
        output.putBoolean("Tame", this.isTamed());
        output.putInt("Temper", this.temper);
        EntityReference.store(this.owner, output, "Owner");
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing tag loads as untamed with 0 temper.
        this.setTamed(input.getBooleanOr("Tame", false));
        this.temper = input.getIntOr("Temper", 0);
        this.owner = EntityReference.read(input, "Owner");
    }

    // ---------------------------------------------------------------
    // Sounds
    //
    // Sound events are looked up in ModSounds by the entity type's registry path, so every
    // species is keyed after its entity type without any per-class override. Subclasses may
    // still override the hooks for non-standard naming.
    // ---------------------------------------------------------------

    /** The entity type's registry path, used as the sound key. */
    protected final String soundKey() {
        // Computed once and cached, since the entity type does not change for an instance.
        if (this.soundKey == null) {
            this.soundKey = BuiltInRegistries.ENTITY_TYPE.getKey(this.getType()).getPath();
        }
        return this.soundKey;
    }

    private @Nullable String soundKey;

    private static @Nullable SoundEvent resolve(@Nullable DeferredHolder<SoundEvent, SoundEvent> holder) {
        // A missing registration in ModSounds becomes a null sound, which the game treats as
        // silence.
        return holder == null ? null : holder.get();
    }

    /** Ambient sound for this species, or {@code null} (silent) when none is registered. */
    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        return resolve(ModSounds.ambient(this.soundKey()));
    }

    /** Hurt sound for this species, or {@code null} when none is registered. */
    @Override
    protected @Nullable SoundEvent getHurtSound(DamageSource source) {
        return resolve(ModSounds.hurt(this.soundKey()));
    }

    /** Death sound for this species, or {@code null} when none is registered. */
    @Override
    protected @Nullable SoundEvent getDeathSound() {
        return resolve(ModSounds.death(this.soundKey()));
    }

    /**
     * Ticks between ambient sounds. 240 ticks = 12s.
     */
    @Override
    public int getAmbientSoundInterval() {
        return 240;
    }

    // ---------------------------------------------------------------
    // Engagement alert sounds: a one-shot cry when a mob first acquires
    // a live target. Species opt in by returning a sound event suffix
    // (see {@link #alertSound()}).
    // ---------------------------------------------------------------

    private boolean wasEngaged = false;
    private int alertCooldown = 0;

    /** Sound event suffix for the one-shot engagement alert, or null for no alert. */
    protected @Nullable String alertSound() {
        return null;
    }

    /** Minimum ticks between alert sounds per individual. */
    protected int alertCooldownTicks() {
        return 200;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Alert state lives on the server only; the played sound reaches clients through
        // playSound.
        if (this.level().isClientSide()) return;
        // The cooldown counts down every server tick, engaged or not. The default of 200 ticks is
        // 10s between cries.
        if (this.alertCooldown > 0) this.alertCooldown--;

        boolean engaged = this.getTarget() != null && this.getTarget().isAlive();
        // The alert fires only when the target is first acquired. If the cooldown is still running
        // at that moment, no cry plays until the target is lost and re-acquired, because
        // wasEngaged becomes true regardless.
        if (engaged && !this.wasEngaged && this.alertCooldown == 0) {
            String suffix = this.alertSound();
            if (suffix != null) {
                DeferredHolder<SoundEvent, SoundEvent> sound = ModSounds.event(this.soundKey(), suffix);
                // When no sound event is registered for this key and suffix, nothing plays and the
                // cooldown is not started.
                if (sound != null) {
                    this.playSound(sound.get(), 1.2F, 1.0F);
                    this.alertCooldown = this.alertCooldownTicks();
                }
            }
        }
        // Updated every tick so the next alert needs a fresh transition from not engaged to
        // engaged.
        this.wasEngaged = engaged;
    }

    // ---------------------------------------------------------------
    // GeckoLib controllers (separate locomotion + action).
    //
    // Locomotion = idle/walk/run.
    // Action     = triggerable anims (attack/eat/jump/death) + optional
    //              registerExtraActions hook for species-specific ones.
    //              Controllers play independently so locomotion stays
    //              fluid while a one-shot action layers on top.
    // ---------------------------------------------------------------
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The numbers are transition lengths in ticks when switching animations: 5 for movement
        // and 3 for action.
        controllers.add(new AnimationController<>("movement", 5, this::movementAnim));
        // The state handler always returns STOP, so this controller plays only what triggerAnim
        // starts.
        AnimationController<SavannahAnimal> action = new AnimationController<SavannahAnimal>(
                ACTION, 3,
                state -> PlayState.STOP)
                .triggerableAnim("attack", ATTACK)
                .triggerableAnim("eat", EAT)
                .triggerableAnim("jump", JUMP)
                .triggerableAnim("death", DEATH);
        // Extra triggerables must be added before the controller is registered.
        registerExtraActions(action);
        controllers.add(action);
    }

    /** Hook for species-specific triggerable one-shots. */
    protected void registerExtraActions(AnimationController<SavannahAnimal> action) {
        // no-op by default
    }

    /** Picks idle/walk/run from movement + the {@link #isRunning()} flag. */
    protected PlayState movementAnim(AnimationTest<? extends SavannahAnimal> test) {
        if (test.isMoving()) {
            // Tie the walk/run playback rate to the walk animation speed so the legs
            // match the actual movement.
            test.setControllerSpeed(Mth.clamp(this.walkAnimation.speed() * 1.6F, 0.5F, 2.0F));
            return test.setAndContinue(isRunning() ? RUN : WALK);
        }
        // Reset so idle does not keep the last walk or run rate.
        test.setControllerSpeed(1.0F);
        return test.setAndContinue(IDLE);
    }

    // ---------------------------------------------------------------
    // Action triggers — fired from vanilla hooks, consumed by ACTION.
    // ---------------------------------------------------------------

    /** Melee hit connects → trigger the attack animation. */
    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // The attack animation plays only when the hit connects.
        boolean hit = super.doHurtTarget(level, target);
        if (hit) {
            triggerAnim(ACTION, "attack");
        }
        return hit;
    }

    /** Death → trigger the death animation (holds its last frame). */
    @Override
    public void die(DamageSource source) {
        // Triggered on the server before super.die so the death animation starts as the mob dies.
        // DEATH holds its last frame.
        if (!this.level().isClientSide()) {
            triggerAnim(ACTION, "death");
        }
        super.die(source);
    }

    /** Jump → trigger the jump animation. */
    @Override
    public void jumpFromGround() {
        super.jumpFromGround();
        // The jump animation is triggered from the server only, like the other action triggers.
        if (!this.level().isClientSide()) {
            triggerAnim(ACTION, "jump");
        }
    }

    /** Entity event 10 → play the eat animation; 6 and 7 → taming smoke and hearts. */
    @Override
    public void handleEntityEvent(byte id) {
        // Entity event 10 is handled here on the receiving side. super still runs, so default
        // handling of event 10 is kept.
        if (id == 10) {
            triggerAnim(ACTION, "eat");
        }
        // 7: taming succeeded, 6: taming failed.
        if (id == 7) {
            this.spawnTamingParticles(true);
        } else if (id == 6) {
            this.spawnTamingParticles(false);
        } else {
            super.handleEntityEvent(id);
        }
    }

    private void spawnTamingParticles(boolean success) {
        SimpleParticleType type = success ? ParticleTypes.HEART : ParticleTypes.SMOKE;
        // Seven particles with small random drift.
        for (int i = 0; i < 7; i++) {
            this.level().addParticle(type, this.getRandomX(1.0), this.getRandomY() + 0.5, this.getRandomZ(1.0),
                    this.random.nextGaussian() * 0.02, this.random.nextGaussian() * 0.02,
                    this.random.nextGaussian() * 0.02);
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    /**
     * Field initializers run after the superclass constructor, so geoCache is null while Animal's
     * constructor runs.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
}
