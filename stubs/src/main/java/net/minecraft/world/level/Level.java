// Stand-in for Minecraft's Level: blocks, entities, a tick loop, and what clients would be told.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.*;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.*;
import org.jspecify.annotations.Nullable;

public class Level {
    public static final int MIN_Y = -64, MAX_Y = 320;

    public record Sound(@Nullable Entity source, SoundEvent sound, double x, double y, double z, float volume, float pitch) {}
    public record EntityEvent(Entity entity, byte id) {}
    public record Particle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {}
    public record GameEventRecord(@Nullable Entity source, GameEvent event, Vec3 pos) {}
    public record Trigger(String name, Player player, Entity subject) {}

    /** What a client would be told, in order. */
    public final List<Sound> sounds = new ArrayList<>();
    public final List<EntityEvent> entityEvents = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<GameEventRecord> gameEvents = new ArrayList<>();
    public final List<Trigger> triggers = new ArrayList<>();

    public final RandomSource random = RandomSource.create();
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    /** Highest y ever set per column (x, z): an upper bound for getHeight's scan. */
    private final Map<Long, Integer> columnTop = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;

    public Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean isClientSide() { return clientSide; }
    public long getGameTime() { return gameTime; }
    public DamageSources damageSources() { return damageSources; }

    // ---- blocks ----
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /**
     * Ignores flags, so none of Minecraft's neighbour updates or client syncs happen.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < MIN_Y || pos.getY() >= MAX_Y) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        columnTop.merge(column(pos.getX(), pos.getZ()), pos.getY(), Math::max);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    /**
     * Always leaves air and ignores moved; Minecraft's leaves the position's fluid, such as water
     * from a waterlogged block.
     */
    public boolean removeBlock(BlockPos pos, boolean moved) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    /** One above the highest block the heightmap counts in the column, or MIN_Y. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = columnTop.getOrDefault(column(x, z), MIN_Y - 1);
        for (int y = top; y >= MIN_Y; y--) {
            if (type.isOpaque(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        }
        return MIN_Y;
    }

    private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xffffffffL); }

    public List<AABB> getBlockCollisions(AABB box) {
        List<AABB> out = new ArrayList<>();
        for (int x = Mth.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = Mth.floor(box.minY) - 1; y < Math.ceil(box.maxY); y++)
                for (int z = Mth.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (getBlockState(p).blocksMotion()) out.add(new AABB(p));
                }
        return out;
    }

    public boolean noCollision(AABB box) { return getBlockCollisions(box).stream().noneMatch(box::intersects); }
    /**
     * Ignores the entity and checks blocks only; Minecraft's also tests other entities' collision
     * boxes and the world border.
     */
    public boolean noCollision(@Nullable Entity entity, AABB box) { return noCollision(box); }

    public boolean containsLiquid(AABB box) {
        for (int x = Mth.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = Mth.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = Mth.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    if (getBlockState(new BlockPos(x, y, z)).isLiquid()) return true;
        return false;
    }

    // ---- entities ----
    public boolean addFreshEntity(Entity entity) {
        // Refuses only the same instance twice; Minecraft's server also refuses an entity whose
        // UUID is already in the level.
        return !entities.contains(entity) && entities.add(entity);
    }

    public @Nullable Entity getEntity(int id) { return entities.stream().filter(e -> e.getId() == id).findFirst().orElse(null); }
    public @Nullable Entity getEntity(UUID uuid) { return entities.stream().filter(e -> e.getUUID().equals(uuid)).findFirst().orElse(null); }

    public List<Entity> getAllEntities() { return Collections.unmodifiableList(entities); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved() && cls.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box) { return getEntitiesOfClass(cls, box, e -> true); }

    /** Each entity ticks once, then the removed ones go. */
    public void tick() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) {
            if (!e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    // ---- what clients would be told ----
    /** Server side: the clients handle it (handleEntityEvent). */
    public void broadcastEntityEvent(Entity entity, byte id) {
        entityEvents.add(new EntityEvent(entity, id));
        // Here the server-side entity handles the event itself; Minecraft's server only sends it
        // to the clients tracking the entity.
        if (!clientSide) entity.handleEntityEvent(id);
    }

    public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, float volume, float pitch) {
        sounds.add(new Sound(source, sound, x, y, z, volume, pitch));
    }

    public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(type, x, y, z, dx, dy, dz));
    }

    public void gameEvent(@Nullable Entity source, GameEvent event, Vec3 pos) {
        gameEvents.add(new GameEventRecord(source, event, pos));
    }
}
