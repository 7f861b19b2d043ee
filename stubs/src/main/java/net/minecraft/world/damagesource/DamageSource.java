// Stand-in for Minecraft's DamageSource: a damage type with the entity behind it.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

public record DamageSource(DamageType type, @Nullable Entity causingEntity) {
    public @Nullable Entity getEntity() { return causingEntity; }
    public boolean is(TagKey<DamageType> tag) { return BuiltInRegistries.DAMAGE_TYPE.wrapAsHolder(type).is(tag); }
}
