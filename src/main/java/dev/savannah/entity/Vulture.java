package dev.savannah.entity;

import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.LoopType;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;

import dev.savannah.entity.ai.AssistOwnerGoal;
import dev.savannah.entity.ai.DefendOwnerGoal;
import dev.savannah.entity.ai.VultureDiveBombGoal;
import dev.savannah.entity.ai.VultureFetchGoal;
import dev.savannah.entity.ai.VultureFollowOwnerGoal;
import dev.savannah.entity.ai.VultureLureGoal;
import dev.savannah.entity.ai.VultureScavengeGoal;
import dev.savannah.entity.ai.VultureShoulderPerchGoal;
import dev.savannah.entity.ai.VultureSitGoal;
import dev.savannah.entity.ai.VultureSoarGoal;
import dev.savannah.entity.ai.VultureTreePerchGoal;
import dev.savannah.registry.ModEntities;
import dev.savannah.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Vulture — a flying scavenger. It can be tamed with bones, perches on its owner's
 * shoulder, fetches bones, and hunts baby prey and skeletons.
 */
public class Vulture extends SavannahAnimal {

    /** Synced id of the player this vulture is perched on, or NOT_PERCHED. */
    private static final EntityDataAccessor<Integer> DATA_PERCH_ID = SynchedEntityData.defineId(Vulture.class,
            EntityDataSerializers.INT);
    /**
     * Perch state is read by comparing against this value, so isPerched() is true for any other
     * stored id.
     */
    private static final int NOT_PERCHED = -1;

    // Looping movement animations, picked in movementAnim.
    private static final RawAnimation GROUND_WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation FLAP = RawAnimation.begin().thenLoop("fly");
    private static final RawAnimation GLIDE = RawAnimation.begin().thenLoop("glide");
    private static final RawAnimation DIVE = RawAnimation.begin().thenLoop("dive");
    private static final RawAnimation BANK_LEFT = RawAnimation.begin().thenLoop("bank_left");
    private static final RawAnimation BANK_RIGHT = RawAnimation.begin().thenLoop("bank_right");
    // One-shots fired by triggerAnim from aiStep() on take-off and landing.
    private static final RawAnimation TAKE_OFF = RawAnimation.begin().then("take_off", LoopType.PLAY_ONCE);
    private static final RawAnimation LANDING = RawAnimation.begin().then("landing", LoopType.PLAY_ONCE);

    /** Vertical rate (blocks/tick) below which it plays the dive animation. */
    private static final double DIVE_DROP = -0.45;
    /** Climb rate past which it flaps rather than glides. */
    private static final double CLIMB_RISE = 0.015;
    /** Yaw-turn rate past which it banks into the turn. */
    private static final float BANK_DEGREES = 2.5f;

    /**
     * Blocks to the side of the player's position, and how far below eye height. With an eye
     * height of 1.62 the vulture sits at y + 1.37.
     */
    private static final double SHOULDER_SIDE = 0.45, SHOULDER_DROP = 0.25;

    /** Temper handed to the base taming logic. */
    private static final int TAME_TEMPER = 6;
    /** Health restored by a taming bone. */
    private static final float BONE_HEAL = 3f;
    /** Pitch of the eating sound when fed a bone. */
    private static final float BONE_EAT_PITCH = 1.4f;
    /**
     * Health restored by each piece of carrion hand-fed while it is hurt.
     */
    private static final float CARRION_HEAL = 2f;
    /** ~30 s between hunts. */
    private static final int HUNT_COOLDOWN_TICKS = 30 * 20;
    /** Minimum health to target a skeleton. */
    private static final float SKELETON_BRAVERY_HEALTH = 8f;
    /** Range within which a skeleton is targeted. */
    private static final double SKELETON_ACQUIRE_RANGE = 16.0;
    /** ~20 s before it may perch on a shoulder again after leaving one. */
    private static final int SHOULDER_COOLDOWN_TICKS = 400;
    /** ~3 s before it will fetch another bone. */
    private static final int FETCH_COOLDOWN_TICKS = 60;

    /** Kept so hunting can be suppressed while the lure goal runs. */
    private VultureLureGoal lureGoal;

    /** Smoothed yaw-turn rate (°/tick) that decides which bank reads. */
    private float turnRate;
    /** Smoothed vertical rate (blocks/tick) that decides dive / flap / glide. */
    private double climbRate;
    /** Take-off latch so each airborne stretch plays take_off once. */
    private boolean wasOnGround = true;
    /** Latch so each descent plays landing once. */
    private boolean landingPlayed;
    /** Set when its owner tells it to sit. */
    private boolean orderedToSit;
    /** Ticks before it will hunt again. */
    private int huntCooldown;
    /** Ticks before it will perch on a shoulder again. */
    private int shoulderCooldown;
    /** Ticks before it will pick up another bone. */
    private int fetchCooldown;

    public Vulture(EntityType<? extends Vulture> type, Level level) {
        super(type, level);
        // With hovering off, gravity returns once it has no move target, so an idle vulture
        // settles instead of hanging in the air.
        this.moveControl = new FlyingMoveControl(this, 20, false);
        // Avoid water and fire when pathing.
        this.setPathfindingMalus(PathType.WATER, -1.0F);
        this.setPathfindingMalus(PathType.FIRE_IN_NEIGHBOR, -1.0F);
        // Without this the pickup path never runs, and wantsToPickUp() and pickUpItem() never see
        // a bone.
        this.setCanPickUpLoot(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 12.0)
                .add(Attributes.FLYING_SPEED, 0.5)
                .add(Attributes.MOVEMENT_SPEED, 0.16)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.TEMPT_RANGE, 48.0);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        nav.setCanFloat(true);
        // Longer than the 48-block follow range, so paths to far targets are not cut short.
        nav.setRequiredPathLength(64.0f);
        return nav;
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. Sitting outranks every movement goal below it.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new VultureSitGoal(this));
        this.goalSelector.addGoal(2, new VultureDiveBombGoal(this));
        this.goalSelector.addGoal(3, new VultureScavengeGoal(this));
        this.goalSelector.addGoal(4, new VultureShoulderPerchGoal(this));
        this.goalSelector.addGoal(5, new BreedGoal(this, 1.0));
        this.goalSelector.addGoal(6, new VultureFetchGoal(this));
        // Priority 7 — being lured beats following the owner or a parent and perching in trees.
        this.lureGoal = new VultureLureGoal(this, this::isTamingFood);
        this.goalSelector.addGoal(7, this.lureGoal);
        this.goalSelector.addGoal(8, new VultureFollowOwnerGoal(this));
        this.goalSelector.addGoal(9, new FollowParentGoal(this, 1.0));
        this.goalSelector.addGoal(10, new VultureTreePerchGoal(this));
        this.goalSelector.addGoal(11, new VultureSoarGoal(this));

        this.goalSelector.addGoal(12, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(13, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new DefendOwnerGoal(this));
        this.targetSelector.addGoal(3, new AssistOwnerGoal(this));
        // Only baby prey, and only while wild.
        this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, Animal.class, 10, true, false,
                (target, level) -> wantsToHunt() && !this.isTamed() && target.isBaby() && isPrey(target)));
        // Skeletons only when healthy enough and close by.
        this.targetSelector.addGoal(5, new NearestAttackableTargetGoal<>(this, AbstractSkeleton.class, 10, true,
                false, (target, level) -> wantsToHunt() && this.getHealth() >= SKELETON_BRAVERY_HEALTH
                        && this.distanceToSqr(target) < SKELETON_ACQUIRE_RANGE * SKELETON_ACQUIRE_RANGE));
    }

    /** Grown, not perched, not being lured, and off cooldown. */
    private boolean wantsToHunt() {
        // lureGoal is set in registerGoals(), which runs before any targeting predicate can call
        // this.
        return !this.isBaby() && !this.isPerched() && !this.lureGoal.isRunning() && this.huntCooldown <= 0;
    }

    private static boolean isPrey(LivingEntity target) {
        EntityType<?> type = target.getType();
        return type.builtInRegistryHolder().is(ModTags.SMALL_PREY)
                || type.builtInRegistryHolder().is(ModTags.LARGE_PREY);
    }

    /** Starts the cooldown before the next hunt. */
    public void onHuntEnded() {
        // Counted down in aiStep(); 600 ticks is about 30 s.
        this.huntCooldown = HUNT_COOLDOWN_TICKS;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Perch state is not saved, so a loaded or newly spawned vulture always starts off the
        // shoulder.
        builder.define(DATA_PERCH_ID, NOT_PERCHED);
    }

    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        // A flier takes no fall damage.
    }

    @Override
    protected float getFlyingSpeed() {
        // With the base attribute, 0.5 * 0.2 = 0.1 blocks per tick.
        return (float) this.getAttributeValue(Attributes.FLYING_SPEED) * 0.2F;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.BONE);
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return ModEntities.VULTURE.get().create(level, EntitySpawnReason.BREEDING);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Babies skip taming and fall through to the checks below.
        if (this.isTamingFood(stack) && !this.isBaby()) {
            InteractionResult result = this.feedTamingFood(player, stack);
            if (result.consumesAction()) {
                return result;
            }
            // Not taken as taming food; fall back to the default interaction.
            return super.mobInteract(player, hand);
        }
        if (stack.is(ModTags.CARRION)) {
            // Only a tamed vulture takes carrion, and only from its owner.
            if (!this.isTamed() || this.getOwner() != player) {
                return InteractionResult.PASS;
            }
            if (this.getHealth() < this.getMaxHealth()) {
                // Healing comes before perching.
                if (!this.level().isClientSide()) {
                    this.eatFromHand(player, stack);
                    this.heal(CARRION_HEAL);
                }
                return InteractionResult.SUCCESS_SERVER;
            }
            // The item is used on both sides, but perching happens only on the server. The synced
            // perch id then reaches the client.
            if (!this.isPerched() && this.shoulderReady() && this.canHopOnto(player)) {
                this.usePlayerItem(player, hand, stack);
                if (!this.level().isClientSide()) {
                    this.perchOn(player);
                }
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        }
        // An empty-handed owner toggles sitting, and only while the vulture stands on the ground
        // off the shoulder.
        if (stack.isEmpty() && this.isTamed() && this.getOwner() == player && !this.isPerched() && this.onGround()) {
            if (!this.level().isClientSide()) {
                this.setOrderedToSit(!this.orderedToSit);
                if (this.orderedToSit) {
                    // Clearing is allowed while sitting because setTarget() only refuses non-null
                    // targets.
                    this.setTarget(null);
                    this.getNavigation().stop();
                }
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    /** True while it has been told to wait where it sits. */
    public boolean isOrderedToSit() {
        return this.orderedToSit;
    }

    /** Sets the sit order. */
    public void setOrderedToSit(boolean orderedToSit) {
        this.orderedToSit = orderedToSit;
    }

    @Override
    protected boolean isTamingFood(ItemStack stack) {
        return stack.is(Items.BONE);
    }

    @Override
    protected int tameTemper() {
        return TAME_TEMPER;
    }

    @Override
    protected float tamingFoodHeal() {
        return BONE_HEAL;
    }

    @Override
    protected float eatPitch() {
        return BONE_EAT_PITCH;
    }

    @Override
    protected void tame(Player player) {
        super.tame(player);
        // Drop any target picked up while wild.
        this.setTarget(null);
        this.getNavigation().stop();
    }

    @Override
    public void setTarget(@Nullable LivingEntity target) {
        // A sitting vulture takes no new targets; clearing one is still allowed.
        if (target != null && this.orderedToSit) {
            return;
        }
        // Losing a target ends the hunt now: the target goals run before the dive goal stops, and
        // could otherwise pick the next target in the same tick, skipping the cooldown.
        if (target == null && this.getTarget() != null) {
            this.onHuntEnded();
        }
        super.setTarget(target);
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // While perched only damage that bypasses invulnerability gets through.
        return (this.isPerched() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY))
                || super.isInvulnerableTo(level, source);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        // Blocked hits return here, before the sit order is touched, so they leave a sitting
        // vulture sitting.
        if (this.isInvulnerableTo(level, source)) {
            return false;
        }
        // A hit that lands ends the sit order. HurtByTargetGoal can then set the attacker as
        // target.
        this.setOrderedToSit(false);
        return super.hurtServer(level, source, damage);
    }

    public boolean fetchReady() {
        return this.fetchCooldown <= 0;
    }

    /** Arms the fetch cooldown. */
    public void startFetchCooldown() {
        this.fetchCooldown = FETCH_COOLDOWN_TICKS;
    }

    @Override
    public boolean wantsToPickUp(ServerLevel level, ItemStack stack) {
        // It only fetches when tamed, owned, at full health, empty-handed and off the fetch
        // cooldown.
        return stack.is(Items.BONE) && this.getMainHandItem().isEmpty()
                && this.isTamed() && this.getOwner() != null && this.getHealth() >= this.getMaxHealth()
                && this.fetchReady();
    }

    /** Wider than the default 1x0x1 so a bone beside or just above it counts. */
    @Override
    protected Vec3i getPickupReach() {
        return new Vec3i(1, 1, 1);
    }

    @Override
    protected void pickUpItem(ServerLevel level, ItemEntity itemEntity) {
        ItemStack stack = itemEntity.getItem();
        if (this.getMainHandItem().isEmpty() && stack.is(Items.BONE)) {
            // split(1) takes one bone off the ground stack. The remainder is written back below,
            // or the entity is removed once the stack is empty.
            this.setItemSlot(EquipmentSlot.MAINHAND, stack.split(1));
            // The carried bone always drops on death instead of being lost.
            this.setGuaranteedDrop(EquipmentSlot.MAINHAND);
            this.onItemPickup(itemEntity);
            this.take(itemEntity, 1);
            if (stack.isEmpty()) {
                itemEntity.discard();
            } else {
                itemEntity.setItem(stack);
            }
        }
    }

    // -------------------------------------------------------------------------
    //  Shoulder perching — see VultureShoulderPerchGoal for the AI side.
    // -------------------------------------------------------------------------

    /** True while perched on a player's shoulder. */
    public boolean isPerched() {
        // Reads synced data, so this gives the same answer on client and server.
        return this.entityData.get(DATA_PERCH_ID) != NOT_PERCHED;
    }

    private @Nullable Player perchHost() {
        int id = this.entityData.get(DATA_PERCH_ID);
        // Null when the id no longer resolves to a player in this level, for example when the host
        // is gone or not loaded here.
        return id != NOT_PERCHED && this.level().getEntity(id) instanceof Player player ? player : null;
    }

    public boolean isPerchedOn(Player player) {
        return this.entityData.get(DATA_PERCH_ID) == player.getId();
    }

    /** Whether it could hop onto this player now, ignoring the cooldown. */
    public boolean canHopOnto(Player player) {
        // Callers that respect the cooldown must check shoulderReady() themselves.
        return canPerchOn(player) && !isCarryingVulture(player);
    }

    /** True once the shoulder cooldown has run out. */
    public boolean shoulderReady() {
        return this.shoulderCooldown <= 0;
    }

    /**
     * Perches on the player's shoulder if it is not perched yet and the player can take it,
     * dropping any sit order, target, path and movement.
     */
    public boolean perchOn(Player player) {
        // The target is cleared because canStayPerched() rejects any target. Keeping one would
        // drop it off again on the next tick.
        if (this.isPerched() || !this.canHopOnto(player)) {
            return false;
        }
        this.setOrderedToSit(false);
        this.entityData.set(DATA_PERCH_ID, player.getId());
        this.getNavigation().stop();
        this.setTarget(null);
        this.setDeltaMovement(Vec3.ZERO);
        return true;
    }

    @Override
    public boolean isPushable() {
        // Not pushable while perched, so the host's collision cannot shove it off the shoulder.
        return !this.isPerched() && super.isPushable();
    }

    @Override
    protected void pushEntities() {
        // A perched vulture pushes nothing.
        if (!this.isPerched()) {
            super.pushEntities();
        }
    }

    private static boolean canPerchOn(Player player) {
        return player.onGround()
                && !player.isPassenger()
                && !player.isSpectator()
                && !player.getAbilities().flying
                && !player.isInWater()
                && !player.isInPowderSnow;
    }

    private boolean isCarryingVulture(Player player) {
        // Enforces one vulture per player. A perched vulture sits within 0.45 blocks sideways and
        // near eye height, well inside a box inflated by 2.
        return !this.level().getEntitiesOfClass(Vulture.class,
                player.getBoundingBox().inflate(2.0),
                other -> other != this && other.isPerchedOn(player)).isEmpty();
    }

    /** Checked each tick; failing it drops the vulture off the shoulder. */
    private boolean canStayPerched(Player host) {
        return this.isAlive()
                && host.isAlive()
                && !host.isSpectator()
                && !host.getAbilities().flying
                && !host.isInWater()
                && !host.isInPowderSnow
                && !host.isSleeping()
                && host.fallDistance <= 0.5F
                && !host.isFallFlying()
                && !host.isInLava()
                && !host.isAutoSpinAttack()
                // Not while it has a target.
                && this.getTarget() == null;
    }

    /**
     * Offset from the player's position to the chosen shoulder: to the side, a touch below
     * the eye, turning with the body.
     */
    public static Vec3 shoulderOffset(float yBodyRot, float eyeHeight, boolean leftShoulder) {
        // Example: yBodyRot 0 on the left shoulder with eye height 1.62 gives (0.45, 1.37, 0). At
        // 90° the side offset moves onto z.
        double yaw = Math.toRadians(yBodyRot);
        double side = leftShoulder ? 1.0 : -1.0;
        return new Vec3(Math.cos(yaw) * side * SHOULDER_SIDE, eyeHeight - SHOULDER_DROP,
                Math.sin(yaw) * side * SHOULDER_SIDE);
    }

    /** Even ids perch on the left shoulder, odd ids on the right. */
    public boolean usesLeftShoulder() {
        return (this.getId() & 1) == 0;
    }

    private void rideShoulder(Player host) {
        Vec3 shoulder = host.position().add(shoulderOffset(host.yBodyRot, host.getEyeHeight(), usesLeftShoulder()));
        this.setPos(shoulder.x, shoulder.y, shoulder.z);
        this.setDeltaMovement(Vec3.ZERO);
        // Keeps fall distance from building while it is carried along.
        this.fallDistance = 0.0;
        // Face the way the host's body faces.
        this.setYRot(host.yBodyRot);
        this.yBodyRot = host.yBodyRot;
    }

    @Override
    public void tick() {
        super.tick();
        // Both sides snap to the shoulder, but only the server ends the perch. A client that
        // cannot resolve the host simply skips the snap until the synced id changes.
        if (this.entityData.get(DATA_PERCH_ID) != NOT_PERCHED) {
            Player host = this.perchHost();
            if (!this.level().isClientSide() && (host == null || !this.canStayPerched(host))) {
                this.entityData.set(DATA_PERCH_ID, NOT_PERCHED);
                // Leaving a shoulder for any reason starts the 400-tick wait before perching
                // again.
                this.shoulderCooldown = SHOULDER_COOLDOWN_TICKS;
            } else if (host != null) {
                this.rideShoulder(host);
            }
        }
        // Smoothed rates for the flight animations.
        if (this.level().isClientSide()) {
            // Exponential smoothing with weight 0.2. A steady 5°/tick turn reads 1 after one tick
            // and approaches 5. wrapDegrees stops a turn across ±180° from reading as nearly 360.
            this.turnRate = this.turnRate * 0.8f + Mth.wrapDegrees(this.getYRot() - this.yRotO) * 0.2f;
            // A steady fall of 0.6 blocks/tick reads -0.12, then -0.216, and so on. It passes
            // DIVE_DROP after a few ticks, so brief dips don't trigger a dive.
            this.climbRate = this.climbRate * 0.8 + (this.getY() - this.yOld) * 0.2;
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.level().isClientSide()) {
            return;
        }
        // Cooldowns only count down on the server. They are not synced, so client copies stay at
        // zero.
        if (this.huntCooldown > 0) {
            this.huntCooldown--;
        }
        if (this.shoulderCooldown > 0) {
            this.shoulderCooldown--;
        }
        if (this.fetchCooldown > 0) {
            this.fetchCooldown--;
        }
        // wasOnGround is not updated while perched and keeps its value from before perching.
        if (this.isPerched()) {
            return; // no take-off or landing animations while perched
        }
        // Play take_off when leaving the ground…
        boolean onGround = this.onGround();
        if (this.wasOnGround && !onGround) {
            this.triggerAnim(ACTION, "take_off");
        }
        this.wasOnGround = onGround;
        // …and landing once while descending close to the ground.
        if (onGround) {
            this.landingPlayed = false;
        } else if (!this.landingPlayed
                && this.getDeltaMovement().y < -0.05
                && this.heightAboveGround() < 4.0) {
            this.triggerAnim(ACTION, "landing");
            this.landingPlayed = true;
        }
    }

    private double heightAboveGround() {
        // Leaves don't count as surface, so over a canopy the height is measured to whatever lies
        // below the leaves.
        return this.getY() - this.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                this.getBlockX(), this.getBlockZ());
    }

    /** Broadcasts entity event 10 so clients play the eat animation. */
    public void playEatAnimation() {
        this.level().broadcastEntityEvent(this, (byte) 10);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only the sit order persists. Perch state and all cooldowns reset on reload.
        output.putBoolean("Sitting", this.orderedToSit);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Older saves without the key load as not sitting.
        this.orderedToSit = input.getBooleanOr("Sitting", false);
    }

    @Override
    protected void registerExtraActions(AnimationController<SavannahAnimal> action) {
        action.triggerableAnim("take_off", TAKE_OFF)
                .triggerableAnim("landing", LANDING);
    }

    @Override
    protected PlayState movementAnim(AnimationTest<? extends SavannahAnimal> test) {
        // Normal speed unless walking scales it below.
        test.setControllerSpeed(1.0f);
        if (this.isPerched()) {
            return test.setAndContinue(IDLE);
        }
        if (!this.onGround()) {
            // Airborne: pick from how steeply it's falling and how hard it's turning.
            // Diving takes priority over banking.
            if (this.climbRate < DIVE_DROP) {
                return test.setAndContinue(DIVE);
            }
            // A positive rate means yaw is increasing, which plays the right bank.
            if (this.turnRate > BANK_DEGREES) {
                return test.setAndContinue(BANK_RIGHT);
            }
            if (this.turnRate < -BANK_DEGREES) {
                return test.setAndContinue(BANK_LEFT);
            }
            return test.setAndContinue(this.climbRate > CLIMB_RISE ? FLAP : GLIDE);
        }
        if (test.isMoving()) {
            // Walk animation speed scaled by 1.6 and held to 0.5–2.0. A speed of 0.5 plays at 0.8,
            // and 0.1 is raised to 0.5.
            test.setControllerSpeed(Mth.clamp(this.walkAnimation.speed() * 1.6f, 0.5f, 2.0f));
            return test.setAndContinue(this.isRunning() ? RUN : GROUND_WALK);
        }
        return test.setAndContinue(IDLE);
    }
}
