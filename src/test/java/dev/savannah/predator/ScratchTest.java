package dev.savannah.predator;

import dev.savannah.example.SavannahExample;
import dev.savannah.entity.*;
import dev.savannah.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ScratchTest {
    static <T extends Mob> T at(ServerLevel level, EntityType<T> type, double x, double z) {
        T m = type.create(level, EntitySpawnReason.COMMAND);
        m.snapTo(x, 1, z, 0, 0);
        level.addFreshEntity(m);
        return m;
    }
    static void pen(ServerLevel level, int cx, int cz) {
        for (int x = cx - 3; x <= cx + 3; x++) for (int z = cz - 3; z <= cz + 3; z++)
            if (Math.abs(x - cx) >= 2 || Math.abs(z - cz) >= 2)
                for (int y = 1; y <= 3; y++) level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
    }

    @Test
    void hunt() {
        ServerLevel level = SavannahExample.flatWorld(40);
        pen(level, 0, 0);
        Wildebeest w = at(level, ModEntities.WILDEBEEST.get(), 0.5, 0.5);
        for (int z = -6; z <= 6; z++) for (int y = 1; y <= 3; y++) level.setBlockAndUpdate(new BlockPos(-11, y, z), Blocks.STONE.defaultBlockState());
        Lion lion = at(level, ModEntities.LION.get(), -20.5, 0.5);
        for (int t = 0; t < 3000; t++) {
            level.tick();
            if (t % 50 == 0 || t > 1180 && t < 1230) System.out.printf("%d lion %.1f %.1f tgt=%s crouch=%s sprint=%s spd=%.2f weary=%s dist=%.1f goals=%s%n", t, lion.getX(), lion.getZ(),
                lion.getTarget() == null ? null : lion.getTarget().getType(), lion.isShiftKeyDown(), lion.isSprinting(), lion.getNavigation().getSpeedModifier(), lion.isHuntWeary(), lion.distanceTo(w),
                lion.getGoalSelector().getRunningGoals().stream().map(g -> g.getClass().getSimpleName()).toList());
            if (t == 1900) for (int z = -6; z <= 6; z++) for (int y = 1; y <= 3; y++) level.removeBlock(new BlockPos(-11, y, z), false);
        }
        System.out.println(level.sounds.stream().map(s -> s.sound().toString()).toList());
    }
}
