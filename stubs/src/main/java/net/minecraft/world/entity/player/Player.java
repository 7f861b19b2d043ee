// Stand-in for Minecraft's Player: hands, abilities, spectator, using items, attacking.
package net.minecraft.world.entity.player;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public abstract class Player extends Avatar {
    private final Abilities abilities = new Abilities();
    private boolean spectator;

    protected Player(Level level) { super(EntityType.PLAYER, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public Abilities getAbilities() { return abilities; }
    public boolean isCreative() { return abilities.instabuild; }
    @Override public boolean isSpectator() { return spectator; }
    public void setSpectator(boolean spectator) { this.spectator = spectator; }
    @Override public float getEyeHeight() { return isShiftKeyDown() ? 1.27F : 1.62F; } // a crouching player's eyes are lower
    @Override public boolean isPushable() { return !spectator; }

    /** Right-click on an entity with the item in hand. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return spectator ? InteractionResult.PASS : entity.interact(this, hand);
    }

    /** Right-click on a block face with the item in hand. */
    public InteractionResult useItemOn(BlockPos pos, Direction face, InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(this, hand, pos, face));
    }

    /** A melee hit with the attack damage attribute. */
    public void attack(Entity target) {
        if (level() instanceof ServerLevel level
                && target.hurtServer(level, level.damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE))) {
            setLastHurtMob(target);
        }
    }

    public void startFallFlying() { setFallFlying(true); }
}
