// Stand-in for Minecraft's Mob: goals, controls, navigation, target, melee, pickup, ambient sounds.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.control.*;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.AABB;
import org.jspecify.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected MoveControl moveControl;
    protected LookControl lookControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    private @Nullable LivingEntity target;
    private boolean persistenceRequired, canPickUpLoot;
    private final Set<EquipmentSlot> guaranteedDrops = EnumSet.noneOf(EquipmentSlot.class);
    private final Map<PathType, Float> pathfindingMalus = new EnumMap<>(PathType.class);
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.moveControl = new MoveControl(this);
        this.lookControl = new LookControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = createNavigation(level);
        if (!level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {}
    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }

    public GoalSelector getGoalSelector() { return goalSelector; }
    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }
    public JumpControl getJumpControl() { return jumpControl; }
    public PathNavigation getNavigation() { return navigation; }
    public int getMaxHeadXRot() { return 40; }
    public int getMaxHeadYRot() { return 75; }
    public @Nullable LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
    /**
     * Always false in this stub; in Minecraft a mob held on a lead reports true.
     */
    public boolean isLeashed() { return false; }
    public boolean mayBeLeashed() { return isLeashed(); }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public void setCanPickUpLoot(boolean can) { canPickUpLoot = can; }
    public void setGuaranteedDrop(EquipmentSlot slot) { guaranteedDrops.add(slot); }
    public float getPathfindingMalus(PathType type) { return pathfindingMalus.getOrDefault(type, 0.0F); }
    public void setPathfindingMalus(PathType type, float malus) { pathfindingMalus.put(type, malus); }

    // ---- player interaction ----
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Goes straight to mobInteract here, while Minecraft's Mob first handles some held items,
        // such as spawn eggs.
        return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- melee ----
    protected AABB getAttackBoundingBox() { return getBoundingBox().inflate(Math.sqrt(2.04) - 0.6, 0.0, Math.sqrt(2.04) - 0.6); }

    public boolean isWithinMeleeAttackRange(LivingEntity target) { return getAttackBoundingBox().intersects(target.getBoundingBox()); }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Deals only the attribute damage; Minecraft also applies enchantment effects and
        // knockback.
        boolean hit = target.hurtServer(level, level.damageSources().mobAttack(this), damage);
        if (hit) setLastHurtMob(target);
        return hit;
    }

    // ---- ticking ----
    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -getAmbientSoundInterval();
            // Fixed volume and pitch of 1 here; Minecraft uses the mob's sound volume and a varied
            // voice pitch.
            playSound(getAmbientSound(), 1.0F, 1.0F);
        }
    }

    @Override
    protected void serverAiStep() {
        ServerLevel level = (ServerLevel) level();
        // Both selectors run full selection every tick here; Minecraft re-selects only on
        // alternate ticks and otherwise just ticks the running goals.
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep(level);
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }

    protected void customServerAiStep(ServerLevel level) {}

    @Override
    public void aiStep() {
        super.aiStep();
        // No mobGriefing game-rule check here, unlike Minecraft's loot pickup.
        if (level() instanceof ServerLevel level && canPickUpLoot && isAlive()) {
            Vec3i reach = getPickupReach();
            AABB box = getBoundingBox().inflate(reach.getX(), reach.getY(), reach.getZ());
            for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, box, i -> i.pickupDelay <= 0 && !i.getItem().isEmpty())) {
                if (wantsToPickUp(level, item.getItem())) pickUpItem(level, item);
            }
        }
    }

    protected Vec3i getPickupReach() { return new Vec3i(1, 0, 1); }
    public boolean wantsToPickUp(ServerLevel level, ItemStack stack) { return false; }
    protected void pickUpItem(ServerLevel level, ItemEntity item) {}
    protected void onItemPickup(ItemEntity item) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        // Only this flag is saved in this stub; Minecraft also saves CanPickUpLoot, equipment and
        // drop chances.
        out.putBoolean("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        persistenceRequired = in.getBooleanOr("PersistenceRequired", false);
    }

    // ---- sounds ----
    protected @Nullable SoundEvent getAmbientSound() { return null; }
    public int getAmbientSoundInterval() { return 80; }

    @Override
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        super.dropAllDeathLoot(level, source);
        for (EquipmentSlot slot : guaranteedDrops) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty()) {
                ItemEntity.drop(level, getX(), getY(), getZ(), stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }
}
