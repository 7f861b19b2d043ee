package dev.savannah.entity.ai;

import dev.savannah.registry.ModTags;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Species dominance: a mob flees mobs of a higher rank and chases off mobs of a lower one.
 * <p>
 * Rank comes from tags. Untagged mobs rank 0 and take part in neither fleeing nor being chased off.
 */
public final class Dominance {
    private Dominance() {}

    /** Lowest to highest. A mob absent from all three tags ranks 0. */
    private static final List<TagKey<EntityType<?>>> LADDER =
            List.of(ModTags.DOMINANCE_RANK_1, ModTags.DOMINANCE_RANK_2, ModTags.DOMINANCE_RANK_3);

    /** Dominance rank (0..) by the highest tag containing the type; 0 if untagged. */
    public static int rankOf(EntityType<?> type) {
        // Scanned from the highest tag down, so a type in several tags takes the top one. The rank
        // is the index + 1, so RANK_1 gives 1 and 0 stays free for untagged.
        for (int i = LADDER.size() - 1; i >= 0; i--) {
            if (type.builtInRegistryHolder().is(LADDER.get(i))) return i + 1;
        }
        return 0;
    }

    /** True when {@code self} is ranked and {@code other} outranks it, so {@code self} should relocate away. */
    public static boolean flees(LivingEntity self, LivingEntity other) {
        int mine = rankOf(self.getType());
        // An unranked self never flees. A rank-1 mob flees rank 2 and rank 3.
        return mine > 0 && rankOf(other.getType()) > mine;
    }

    /** True when {@code other} is ranked and {@code self} outranks it, so {@code self} should chase it off. */
    public static boolean chasesOff(LivingEntity self, LivingEntity other) {
        int theirs = rankOf(other.getType());
        // Mirror of flees(): unranked others are never chased off, whatever self's rank.
        return theirs > 0 && rankOf(self.getType()) > theirs;
    }
}
