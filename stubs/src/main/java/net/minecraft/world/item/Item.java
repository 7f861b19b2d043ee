// Stand-in for Minecraft's Item: properties (food, spawn egg) and use on a block.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import org.jspecify.annotations.Nullable;

public class Item {
    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }

    public @Nullable FoodProperties getFoodProperties() { return properties.food; }
    public ItemStack getDefaultInstance() { return new ItemStack(this); }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    protected Properties properties() { return properties; }

    /**
     * Holds only a food value and a spawn-egg type, unlike Minecraft's, which carries many more
     * settings.
     */
    public static class Properties {
        @Nullable FoodProperties food;
        @Nullable EntityType<?> spawnEgg;

        public Properties food(FoodProperties food) { this.food = food; return this; }
        public Properties spawnEgg(EntityType<?> type) { this.spawnEgg = type; return this; }
        public @Nullable EntityType<?> spawnEggType() { return spawnEgg; }
    }
}
