// Stand-in for Minecraft's LivingEntity: health, attributes, damage, death, equipment, travel.
package net.minecraft.world.entity;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    /**
     * A plain field here, where Minecraft keeps health in synched entity data, so a client copy
     * does not see server damage.
     */
    private float health;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public int hurtTime, hurtDuration = 10, deathTime;
    public float xxa, yya, zza;
    protected boolean jumping, dead;
    private float speed;
    private boolean discardFriction, sleeping, fallFlying;
    private @Nullable Vec3 lerpPos;
    private float lerpYRot;
    private int autoSpinAttackTicks;
    private @Nullable LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        if (attributes == null) throw new IllegalStateException("No attributes registered for " + type);
        this.health = getMaxHealth();
        this.yHeadRot = this.yBodyRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.STEP_HEIGHT).add(Attributes.JUMP_STRENGTH);
    }

    // ---- attributes and health ----
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (getHealth() > 0) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }
    public boolean isBaby() { return false; }
    @Override public float getScale() { return isBaby() ? 0.5F : 1.0F; }
    public void setSpeed(float speed) { this.speed = speed; }
    public float getJumpBoostPower() { return 0.0F; }
    public void setDiscardFriction(boolean discard) { this.discardFriction = discard; }
    public boolean shouldDiscardFriction() { return discardFriction; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }

    // ---- player-ish states (players set them) ----
    public boolean isSleeping() { return sleeping; }
    /**
     * Only sets a flag that nothing clears; Minecraft also records the bed position, switches to
     * the sleeping pose and moves the entity onto the bed.
     */
    public void startSleeping(BlockPos pos) { sleeping = true; }
    public boolean isFallFlying() { return fallFlying; }
    public void setFallFlying(boolean flying) { this.fallFlying = flying; }
    public boolean isAutoSpinAttack() { return autoSpinAttackTicks > 0; }
    public void startAutoSpinAttack(int ticks) { autoSpinAttackTicks = ticks; }

    // ---- equipment ----
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /**
     * Does nothing here; on the server Minecraft sends nearby players the pickup animation.
     */
    protected void take(Entity item, int count) {}

    // ---- who hurt whom ----
    public @Nullable LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(@Nullable LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    public @Nullable LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }
    public void setLastHurtMob(Entity target) {
        if (target instanceof LivingEntity l) { lastHurtMob = l; lastHurtMobTimestamp = tickCount; }
    }

    // ---- damage and death ----
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // No invulnerability window, armour or knockback here, so every call deals its full
        // amount; Minecraft ignores hits no stronger than the last for about half a second after
        // one lands.
        if (isInvulnerableTo(level, source) || isDeadOrDying()) return false;
        setHealth(health - amount);
        hurtTime = hurtDuration;
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        if (isDeadOrDying()) die(source);
        else playSound(getHurtSound(source), 1.0F, 1.0F);
        return true;
    }

    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        playSound(getDeathSound(), 1.0F, 1.0F);
        if (level() instanceof ServerLevel server) dropAllDeathLoot(server, source);
        level().broadcastEntityEvent(this, (byte) 3);
    }

    /** Per pool of data/<ns>/loot_table/entities/<name>.json, rolls x one weighted item entry. */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Handles only whole-number rolls, weights and plain item entries; Minecraft's loot tables
        // also apply conditions, functions and rolled counts.
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(getType());
        String file = "data/" + id.getNamespace() + "/loot_table/entities/" + id.getPath() + ".json";
        try (InputStream in = LivingEntity.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) return;
            for (JsonElement pool : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("pools")) {
                JsonArray entries = pool.getAsJsonObject().getAsJsonArray("entries");
                int total = 0;
                for (JsonElement e : entries) total += weight(e.getAsJsonObject());
                for (int roll = pool.getAsJsonObject().get("rolls").getAsInt(); roll > 0; roll--) {
                    int pick = random.nextInt(total);
                    for (JsonElement e : entries) {
                        JsonObject entry = e.getAsJsonObject();
                        pick -= weight(entry);
                        if (pick >= 0) continue;
                        if (entry.get("type").getAsString().equals("minecraft:item")) ItemEntity.drop(level, getX(), getY(), getZ(),
                                new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString()))));
                        break;
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }

    protected @Nullable SoundEvent getHurtSound(DamageSource source) { return null; }
    protected @Nullable SoundEvent getDeathSound() { return null; }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        setHealth(in.getFloatOr("Health", getMaxHealth()));
    }

    // ---- tick ----
    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot; yHeadRotO = yHeadRot;
        if (hurtTime > 0) hurtTime--;
        if (autoSpinAttackTicks > 0) autoSpinAttackTicks--;
        if (lastHurtByMob != null && tickCount - lastHurtByMobTimestamp > 100) lastHurtByMob = null;
        if (lastHurtMob != null && tickCount - lastHurtMobTimestamp > 100) lastHurtMob = null;
        if (isDeadOrDying()) {
            if (++deathTime >= 20) discard();
            return;
        }
        aiStep();
        walkAnimation.update(Math.hypot(getX() - xo, getZ() - zo));
    }

    public void aiStep() {
        if (lerpPos != null) { // a client copy takes the server's move
            setDeltaMovement(lerpPos.x - getX(), lerpPos.y - getY(), lerpPos.z - getZ());
            setPos(lerpPos); setYRot(lerpYRot); lerpPos = null;
            return;
        }
        if (level() instanceof ServerLevel) serverAiStep();
        if (jumping && isInWater()) addDeltaMovement(new Vec3(0, 0.04, 0));
        else if (jumping && onGround()) jumpFromGround();
        travel(new Vec3(xxa, yya, zza));
        pushEntities();
    }

    /** Client side: where the server moved it; taken on its next tick. */
    public void lerpTo(Vec3 pos, float yRot) { lerpPos = pos; lerpYRot = yRot; }

    protected void serverAiStep() {}

    protected void pushEntities() {}

    public void jumpFromGround() {
        double jump = getAttributeValue(Attributes.JUMP_STRENGTH) + getJumpBoostPower();
        Vec3 v = getDeltaMovement();
        // No sprint boost here; Minecraft also pushes a sprinting entity 0.2 forward along its
        // yaw.
        setDeltaMovement(v.x, Math.max(jump, v.y), v.z);
    }

    /** Moves forward at the current speed along the body's yaw, then gravity and friction. */
    public void travel(Vec3 input) {
        Vec3 v = getDeltaMovement();
        if (input.z != 0 || input.x != 0) {
            double yaw = Math.toRadians(getYRot());
            double dx = -Math.sin(yaw) * input.z + Math.cos(yaw) * input.x, dz = Math.cos(yaw) * input.z + Math.sin(yaw) * input.x;
            if (onGround()) v = new Vec3(dx * speed, v.y, dz * speed);
            else v = v.add(dx * getFlyingSpeed(), 0, dz * getFlyingSpeed());
        }
        move(v);
        v = getDeltaMovement();
        double gravity = isNoGravity() ? 0 : isInWater() ? 0.02 : 0.08;
        // Ground friction is fixed here; Minecraft multiplies the friction of the block underfoot
        // by 0.91, which gives 0.546 on most blocks and lets ice slide further.
        double friction = discardFriction ? 1.0 : onGround() ? 0.546 : 0.91;
        setDeltaMovement(v.x * friction, (v.y - gravity) * 0.98, v.z * friction);
    }

    protected float getFlyingSpeed() { return 0.02F; }

    @Override
    protected void checkFallDamage(double dy, boolean onGround, BlockState state, BlockPos pos) {
        double fell = fallDistance;
        super.checkFallDamage(dy, onGround, state, pos);
        double safe = getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        if (onGround && fell > safe && level() instanceof ServerLevel server) {
            hurtServer(server, server.damageSources().fall(), (float) Math.ceil(fell - safe));
        }
    }
}
