// Stand-in for Minecraft's Bootstrap: registers the vanilla content the stand-in carries.
package net.minecraft.server;

import java.util.Objects;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    public static void bootStrap() {
        // Only loads these classes; no registry gets frozen, unlike Minecraft.
        Objects.requireNonNull(Blocks.AIR);
        Objects.requireNonNull(Items.AIR);
        Objects.requireNonNull(SoundEvents.GENERIC_EAT);
        Objects.requireNonNull(EntityType.PLAYER);
        Objects.requireNonNull(DamageTypes.GENERIC);
    }
}
