// Stand-in for Minecraft's EatBlockGoal: now and then eats the grass underfoot (entity event 10).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class EatBlockGoal extends Goal {
    private final Mob mob;
    private int eatAnimationTick;

    public EatBlockGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    private boolean grassHere() {
        BlockPos p = mob.blockPosition();
        Level level = mob.level();
        return level.getBlockState(p).is(Blocks.SHORT_GRASS) || level.getBlockState(p.below()).is(Blocks.GRASS_BLOCK);
    }

    @Override
    public boolean canUse() {
        return mob.getRandom().nextInt(mob.isBaby() ? 50 : 1000) == 0 && grassHere();
    }

    @Override
    public void start() {
        eatAnimationTick = adjustedTickDelay(40);
        mob.level().broadcastEntityEvent(mob, (byte) 10);
        mob.getNavigation().stop();
    }

    @Override public void stop() { eatAnimationTick = 0; }
    @Override public boolean canContinueToUse() { return eatAnimationTick > 0; }

    @Override
    public void tick() {
        eatAnimationTick = Math.max(0, eatAnimationTick - 1);
        if (eatAnimationTick != adjustedTickDelay(4)) return;
        BlockPos p = mob.blockPosition();
        Level level = mob.level();
        // No mobGriefing check and no ate() call here; Minecraft skips the block change when
        // mobGriefing is off and tells the mob it ate either way.
        if (level.getBlockState(p).is(Blocks.SHORT_GRASS)) {
            level.removeBlock(p, false);
        } else if (level.getBlockState(p.below()).is(Blocks.GRASS_BLOCK)) {
            level.setBlock(p.below(), Blocks.DIRT.defaultBlockState(), 2);
        }
    }
}
