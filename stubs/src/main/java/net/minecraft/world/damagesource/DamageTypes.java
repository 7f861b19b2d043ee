// Stand-in for Minecraft's DamageTypes: the kinds of damage the stand-in deals.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class DamageTypes {
    /**
     * In Minecraft these are ResourceKeys into a data-driven registry.
     */
    public static final DamageType GENERIC = register("generic");
    public static final DamageType MOB_ATTACK = register("mob_attack");
    public static final DamageType PLAYER_ATTACK = register("player_attack");
    public static final DamageType FALL = register("fall");

    private static DamageType register(String name) {
        return BuiltInRegistries.DAMAGE_TYPE.register(Identifier.withDefaultNamespace(name), new DamageType(name));
    }
}
