// Stand-in for Minecraft's CriteriaTriggers: a trigger records itself on the player's level.
package net.minecraft.advancements;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public final class CriteriaTriggers {
    public static final TameAnimalTrigger TAME_ANIMAL = new TameAnimalTrigger();

    public static final class TameAnimalTrigger {
        public static final String NAME = "tame_animal";

        public void trigger(ServerPlayer player, Animal animal) {
            player.level().triggers.add(new Level.Trigger(NAME, player, animal));
        }
    }
}
