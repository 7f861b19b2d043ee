// Stand-in for Minecraft's TargetingConditions (combat): who may be targeted.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

public final class TargetingConditions {
    public static final TargetingConditions DEFAULT = forCombat();

    @FunctionalInterface
    public interface Selector { boolean test(LivingEntity target, ServerLevel level); }

    private final double range;
    private final @Nullable Selector selector;

    private TargetingConditions(double range, @Nullable Selector selector) { this.range = range; this.selector = selector; }

    public static TargetingConditions forCombat() { return new TargetingConditions(-1, null); }
    public TargetingConditions range(double range) { return new TargetingConditions(range, selector); }
    public TargetingConditions selector(@Nullable Selector selector) { return new TargetingConditions(range, selector); }

    public boolean test(ServerLevel level, @Nullable LivingEntity source, LivingEntity target) {
        if (source == target || !target.isAlive() || target.isSpectator()) return false;
        if (target instanceof Player p && (p.isCreative() || p.getAbilities().invulnerable)) return false;
        if (selector != null && !selector.test(target, level)) return false;
        double seen = target.isShiftKeyDown() ? range * 0.8 : range; // a crouching target is seen at 0.8 of the range
        // There is no sight, team or invisibility test and no 2-block range floor here, all of
        // which Minecraft's combat conditions apply.
        return source == null || range < 0 || source.distanceToSqr(target) <= seen * seen;
    }
}
