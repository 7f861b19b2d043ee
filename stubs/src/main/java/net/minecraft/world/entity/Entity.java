// Stand-in for Minecraft's Entity: position, box, movement with gravity and block collision, synched data, save/load.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;
import org.jspecify.annotations.Nullable;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public double fallDistance;
    public boolean isInPowderSnow, horizontalCollision, verticalCollision;
    public double xo, yo, zo;
    protected double yOld;
    protected float yRotO;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    protected boolean onGround, wasTouchingWater;
    private boolean removed, noGravity, sprinting, shiftKeyDown;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = new UUID(random.nextInt() * 0x100000000L + id, random.nextInt());
        this.bb = makeBoundingBox();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }
    public boolean is(TagKey<EntityType<?>> tag) { return type.builtInRegistryHolder().is(tag); }

    // ---- position and box ----
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getY(double heightFraction) { return y + getBbHeight() * heightFraction; }
    public double getEyeY() { return y + getEyeHeight(); }
    public float getEyeHeight() { return getBbHeight() * 0.85F; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public int getBlockX() { return Mth.floor(x); }
    public int getBlockY() { return Mth.floor(y); }
    public int getBlockZ() { return Mth.floor(z); }
    public float getScale() { return 1.0F; }
    public float getBbWidth() { return type.getWidth() * getScale(); }
    public float getBbHeight() { return type.getHeight() * getScale(); }
    public AABB getBoundingBox() { return bb; }

    protected AABB makeBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public void refreshDimensions() { bb = makeBoundingBox(); }

    public void setPos(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        this.bb = makeBoundingBox();
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.xo = x; this.yo = y; this.zo = z; this.yOld = y;
        setYRot(yRot); setXRot(xRot);
        this.yRotO = yRot;
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = Mth.clamp(xRot, -90.0F, 90.0F); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { this.deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { this.deltaMovement = new Vec3(dx, dy, dz); }
    public void addDeltaMovement(Vec3 v) { this.deltaMovement = deltaMovement.add(v); }

    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 v) { return position().distanceToSqr(v); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    public double getRandomX(double spread) { return x + (2.0 * random.nextDouble() - 1.0) * getBbWidth() * spread; }
    public double getRandomY() { return y + getBbHeight() * random.nextDouble(); }
    public double getRandomZ(double spread) { return z + (2.0 * random.nextDouble() - 1.0) * getBbWidth() * spread; }

    // ---- state ----
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    /**
     * Always false, as there is no riding here; in Minecraft it is true while the entity has a
     * vehicle.
     */
    public boolean isPassenger() { return false; }
    public boolean isSpectator() { return false; }
    public boolean isInWater() { return wasTouchingWater; }
    /**
     * Always false here; Minecraft reports lava contact from the fluids around the box.
     */
    public boolean isInLava() { return false; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isPushable() { return false; }
    /**
     * Only removal counts here; Minecraft also honours the invulnerable flag, fire immunity and
     * fall-immune types.
     */
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return removed; }

    // ---- ticking and movement ----
    public void tick() { baseTick(); }

    public void baseTick() {
        xo = x; yo = y; zo = z; yOld = y;
        yRotO = yRot;
        tickCount++;
        wasTouchingWater = level.containsLiquid(bb.inflate(-0.001));
        if (wasTouchingWater) fallDistance = 0;
        if (y < Level.MIN_Y - 64) discard();
    }

    /** Moves by (dx, dy, dz), stopped by solid blocks, one axis at a time (y, then x, then z). */
    public void move(Vec3 d) {
        // No step-up here, although LivingEntity has a STEP_HEIGHT attribute; Minecraft lifts a
        // colliding entity onto ledges up to its step height.
        AABB box = bb;
        List<AABB> walls = level.getBlockCollisions(box.expandTowards(d.x, d.y, d.z).inflate(0.001));
        double dy = d.y, dx = d.x, dz = d.z;
        for (AABB w : walls) if (overlaps(box.minX, box.maxX, w.minX, w.maxX) && overlaps(box.minZ, box.maxZ, w.minZ, w.maxZ)) dy = clip(dy, box.minY, box.maxY, w.minY, w.maxY);
        box = box.move(0, dy, 0);
        for (AABB w : walls) if (overlaps(box.minY, box.maxY, w.minY, w.maxY) && overlaps(box.minZ, box.maxZ, w.minZ, w.maxZ)) dx = clip(dx, box.minX, box.maxX, w.minX, w.maxX);
        box = box.move(dx, 0, 0);
        for (AABB w : walls) if (overlaps(box.minY, box.maxY, w.minY, w.maxY) && overlaps(box.minX, box.maxX, w.minX, w.maxX)) dz = clip(dz, box.minZ, box.maxZ, w.minZ, w.maxZ);
        setPos(x + dx, y + dy, z + dz);
        horizontalCollision = dx != d.x || dz != d.z;
        verticalCollision = dy != d.y;
        boolean wasOnGround = onGround;
        onGround = verticalCollision && d.y < 0;
        BlockPos below = BlockPos.containing(x, y - 0.2, z);
        checkFallDamage(dy, onGround, level.getBlockState(below), below);
        if (onGround && !wasOnGround) deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
        if (dx != d.x) deltaMovement = new Vec3(0, deltaMovement.y, deltaMovement.z);
        if (dz != d.z) deltaMovement = new Vec3(deltaMovement.x, deltaMovement.y, 0);
        if (verticalCollision) deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
    }

    private static boolean overlaps(double min, double max, double wMin, double wMax) { return max > wMin && min < wMax; }

    /** d along one axis, cut short where the box [min, max] would run into the wall [wMin, wMax]. */
    private static double clip(double d, double min, double max, double wMin, double wMax) {
        if (d > 0 && max <= wMin) return Math.min(d, wMin - max);
        if (d < 0 && min >= wMax) return Math.max(d, wMax - min);
        return d;
    }

    /** Counts fall distance; LivingEntity takes the damage on landing. */
    protected void checkFallDamage(double dy, boolean onGround, BlockState state, BlockPos pos) {
        // Landing only resets the count here; Minecraft first calls the fallOn of the block below,
        // which applies the fall damage.
        if (onGround) fallDistance = 0;
        else if (dy < 0) fallDistance -= dy;
    }

    // ---- interaction, sounds, events ----
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    public void handleEntityEvent(byte id) {}

    public void playSound(@Nullable SoundEvent sound, float volume, float pitch) {
        if (sound != null) level.playSound(this, x, y, z, sound, volume, pitch);
    }

    public void gameEvent(GameEvent event) { level.gameEvent(this, event, position()); }

    // ---- save / load ----
    public void saveWithoutId(ValueOutput out) {
        // A string here; Minecraft saves UUID as an array of four ints, so saves do not carry
        // over.
        out.putString("UUID", uuid.toString());
        // Separate keys here; Minecraft saves Pos, Motion and Rotation as lists, and motion is not
        // saved at all here.
        out.putDouble("X", x); out.putDouble("Y", y); out.putDouble("Z", z);
        out.putFloat("YRot", yRot); out.putFloat("XRot", xRot);
        out.putDouble("FallDistance", fallDistance);
        addAdditionalSaveData(out);
    }

    public void load(ValueInput in) {
        in.getString("UUID").ifPresent(s -> uuid = UUID.fromString(s));
        snapTo(in.getDoubleOr("X", x), in.getDoubleOr("Y", y), in.getDoubleOr("Z", z), in.getFloatOr("YRot", 0), in.getFloatOr("XRot", 0));
        fallDistance = in.getDoubleOr("FallDistance", 0);
        readAdditionalSaveData(in);
    }

    protected void addAdditionalSaveData(ValueOutput out) {}
    protected void readAdditionalSaveData(ValueInput in) {}

    @Override public String toString() {
        return getClass().getSimpleName() + "#" + id + String.format("[%.2f, %.2f, %.2f]", x, y, z);
    }
}
