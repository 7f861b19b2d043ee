// Stand-in for Minecraft's BehaviorUtils: throwing an item toward a point.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class BehaviorUtils {
    /** Drops the stack from the thrower's eyes, flying toward target scaled by velocity. */
    public static void throwItem(LivingEntity thrower, ItemStack stack, Vec3 target, Vec3 velocity, float yOffset) {
        double y = thrower.getEyeY() - yOffset;
        ItemEntity item = new ItemEntity(thrower.level(), thrower.getX(), y, thrower.getZ(), stack);
        Vec3 d = target.subtract(item.position());
        item.setDeltaMovement(d.normalize().multiply(velocity.x, velocity.y, velocity.z));
        item.pickupDelay = 40;
        thrower.level().addFreshEntity(item);
    }
}
