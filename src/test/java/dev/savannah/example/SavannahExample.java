package dev.savannah.example;

import java.util.ArrayList;
import java.util.List;

import dev.savannah.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The host's part, done through the stand-in: loads the mod (both @Mod classes), makes a small flat
 * grass world, uses each of the nine spawn eggs on the ground, runs 200 ticks and prints each
 * animal's species, position, health and target. The tests start from the same setup.
 */
public final class SavannahExample {
    private SavannahExample() {
    }

    /** Loads the mod, client side included, and makes a flat grass world reaching radius blocks out. */
    public static ServerLevel flatWorld(int radius) {
        ModLoader.load(Dist.CLIENT);
        ServerLevel level = new ServerLevel();
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                level.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.DIRT.defaultBlockState());
                level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.GRASS_BLOCK.defaultBlockState());
            }
        }
        return level;
    }

    /** A player standing on the ground at (x, z). */
    public static ServerPlayer player(ServerLevel level, double x, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.snapTo(x, 1.0, z, 0.0F, 0.0F);
        level.addFreshEntity(player);
        return player;
    }

    /** Uses the egg in the player's hand on the grass block at (x, z); returns what it spawned. */
    public static Entity useEgg(ServerLevel level, ServerPlayer player, ItemStack egg, int x, int z) {
        player.setItemInHand(InteractionHand.MAIN_HAND, egg);
        int before = level.getAllEntities().size();
        player.useItemOn(new BlockPos(x, 0, z), Direction.UP, InteractionHand.MAIN_HAND);
        return level.getAllEntities().size() > before ? level.getAllEntities().getLast() : null;
    }

    public static void main(String[] args) {
        ServerLevel level = flatWorld(64);
        ServerPlayer player = player(level, 0.0, -20.0);
        List<Entity> animals = new ArrayList<>();
        int x = -16;
        for (ItemStack stack : ModItems.TAB.get().getDisplayItems()) {
            if (BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().endsWith("_spawn_egg")) {
                animals.add(useEgg(level, player, stack.copy(), x, 0));
                x += 4;
            }
        }
        level.tick(200);
        for (Entity animal : animals) {
            Mob mob = (Mob) animal;
            System.out.printf("%-10s at (%6.1f, %5.1f, %6.1f)  health %4.1f/%4.1f  target %s%n",
                    BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath(),
                    mob.getX(), mob.getY(), mob.getZ(), mob.getHealth(), mob.getMaxHealth(),
                    mob.getTarget() == null ? "none"
                            : BuiltInRegistries.ENTITY_TYPE.getKey(mob.getTarget().getType()).getPath());
        }
    }
}
