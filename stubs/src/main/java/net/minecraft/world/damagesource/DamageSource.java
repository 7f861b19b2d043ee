// Stand-in for Minecraft's DamageSource: a damage type with the entities behind it.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

public record DamageSource(DamageType type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
    public DamageSource(DamageType type, @Nullable Entity entity) { this(type, entity, entity); }

    public @Nullable Entity getEntity() { return causingEntity; }
    public @Nullable Entity getDirectEntity() { return directEntity; }
    public boolean is(DamageType t) { return type == t; }
    public boolean is(TagKey<DamageType> tag) { return BuiltInRegistries.DAMAGE_TYPE.wrapAsHolder(type).is(tag); }
}
