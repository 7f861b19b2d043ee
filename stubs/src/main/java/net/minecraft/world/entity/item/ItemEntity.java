// Stand-in for Minecraft's ItemEntity: a dropped stack that falls and lies on the ground.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    public int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        snapTo(x, y, z, level.random.nextFloat() * 360.0F, 0.0F);
        this.item = stack;
    }

    /** Drops a copy of the stack at the position and adds it to the level. */
    public static ItemEntity drop(Level level, double x, double y, double z, ItemStack stack) {
        ItemEntity e = new ItemEntity(level, x, y, z, stack.copy());
        e.pickupDelay = 10;
        level.addFreshEntity(e);
        return e;
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { this.item = stack; }

    @Override
    public void tick() {
        super.tick();
        if (item.isEmpty()) { discard(); return; }
        if (pickupDelay > 0) pickupDelay--;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, v.y - 0.04, v.z);
        move(getDeltaMovement());
        double f = onGround() ? 0.5 : 0.98;
        v = getDeltaMovement();
        setDeltaMovement(v.x * f, v.y * 0.98, v.z * f);
    }
}
