// Stand-in for Minecraft's Animal: food, love mode, breeding, the animal spawn rule.
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public abstract class Animal extends AgeableMob {
    public static final int LOVE_TICKS = 600, BREED_COOLDOWN = 6000;
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAnimalAttributes() {
        return createMobAttributes().add(Attributes.TEMPT_RANGE, 10.0);
    }

    /** Grass (the animals_spawnable_on block tag) below. */
    public static boolean checkAnimalSpawnRules(EntityType<? extends Animal> type, ServerLevel level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // There is no light check here; Minecraft's rule also needs raw light above 8 unless the
        // spawn reason ignores light.
        return level.getBlockState(pos.below()).is(BlockTags.ANIMALS_SPAWNABLE_ON);
    }

    public abstract boolean isFood(ItemStack stack);

    public boolean isInLove() { return inLove > 0; }
    public boolean canFallInLove() { return inLove <= 0; }
    public void resetLove() { inLove = 0; }

    /**
     * The player is dropped; Minecraft's Animal keeps them as the love cause and credits them when
     * breeding.
     */
    public void setInLove(@Nullable Player player) {
        inLove = LOVE_TICKS;
        level().broadcastEntityEvent(this, (byte) 18);
    }

    public boolean canMate(Animal other) {
        return other != this && other.getClass() == getClass() && isInLove() && other.isInLove();
    }

    /** The offspring as a baby at this parent's feet; both parents wait 6000 ticks. */
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob child = getBreedOffspring(level, partner);
        // These run even when no child is made; Minecraft's Animal does so only for a child, and
        // also drops experience.
        setAge(BREED_COOLDOWN);
        partner.setAge(BREED_COOLDOWN);
        resetLove();
        partner.resetLove();
        if (child == null) return;
        child.setBaby(true);
        child.snapTo(getX(), getY(), getZ(), 0.0F, 0.0F);
        level.addFreshEntity(child);
        level.broadcastEntityEvent(this, (byte) 18);
    }

    protected void usePlayerItem(Player player, InteractionHand hand, ItemStack stack) { stack.consume(1, player); }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isFood(stack)) {
            if (!level().isClientSide() && getAge() == 0 && canFallInLove()) {
                usePlayerItem(player, hand, stack);
                setInLove(player);
                return InteractionResult.SUCCESS_SERVER;
            }
            if (isBaby()) {
                usePlayerItem(player, hand, stack);
                setAge(Math.min(0, getAge() + (-getAge() / 10)));
                return InteractionResult.SUCCESS_SERVER;
            }
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (getAge() != 0) inLove = 0;
        if (inLove > 0) inLove--;
    }

    @Override
    public void handleEntityEvent(byte id) {
        if (id == 18) {
            for (int i = 0; i < 7; i++) level().addParticle(ParticleTypes.HEART, getRandomX(1.0), getRandomY() + 0.5, getRandomZ(1.0), 0, 0, 0);
        } else {
            super.handleEntityEvent(id);
        }
    }
}
