package dev.savannah;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import dev.savannah.entity.SavannahAnimal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** What several tests share on top of the example's setup. */
public final class TestKit {
    private TestKit() {
    }

    /** The mob spawned on the ground block at (x, z), as an egg would spawn it. */
    public static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, int x, int z) {
        return type.spawn(level, new BlockPos(x, 1, z), EntitySpawnReason.SPAWN_ITEM_USE);
    }

    /** The mob placed at (x, z) on the ground. */
    public static <T extends Mob> T at(ServerLevel level, EntityType<T> type, double x, double z) {
        T mob = type.create(level, EntitySpawnReason.COMMAND);
        mob.snapTo(x, 1.0, z, 0.0F, 0.0F);
        level.addFreshEntity(mob);
        return mob;
    }

    /** The mob inside a 3×3 pen of stone walls 2 thick and 6 high: out of reach of melee, pounce and pronk. */
    public static <T extends Mob> T penned(ServerLevel level, EntityType<T> type, int cx, int cz) {
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) for (int y = 1; y <= 6; y++)
            if (Math.max(Math.abs(x), Math.abs(z)) >= 2) level.setBlockAndUpdate(new BlockPos(cx + x, y, cz + z), Blocks.STONE.defaultBlockState());
        return at(level, type, cx + 0.5, cz + 0.5);
    }

    /** Ticks until cond holds, at most max ticks; whether it came. */
    public static boolean until(ServerLevel level, int max, BooleanSupplier cond) {
        for (int i = 0; i < max && !cond.getAsBoolean(); i++) level.tick();
        return cond.getAsBoolean();
    }

    public static boolean running(Mob mob, Class<? extends Goal> goal) {
        return mob.getGoalSelector().getRunningGoals().stream().anyMatch(goal::isInstance);
    }

    /** How many sounds whose name ends in "." + name the source played, from the level's record at index from on. */
    public static long sounds(ServerLevel level, int from, Entity source, String name) {
        return level.sounds.subList(from, level.sounds.size()).stream().filter(s -> s.source() == source && s.sound().location().getPath().endsWith("." + name)).count();
    }

    /** The one-shot the action controller was last told to play. */
    public static String oneShot(SavannahAnimal animal) {
        return animal.getAnimatableInstanceCache().getManager().getController(SavannahAnimal.ACTION).getTriggeredAnimation();
    }

    /** Tames the mob by the owner's hand with the given food. */
    public static void tame(ServerPlayer owner, SavannahAnimal mob, Item food) {
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(food, 64));
        for (int i = 0; i < 20 && !mob.isTamed(); i++) owner.interactOn(mob, InteractionHand.MAIN_HAND);
        assertTrue(mob.isTamed());
    }
}
