// Stand-in for Minecraft's SoundEvents: the few vanilla sounds the mod and the stand-in play.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final Holder<SoundEvent> GENERIC_EAT = register("entity.generic.eat");

    private static Holder<SoundEvent> register(String path) {
        Identifier id = Identifier.withDefaultNamespace(path);
        return BuiltInRegistries.SOUND_EVENT.wrapAsHolder(BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.createVariableRangeEvent(id)));
    }
}
