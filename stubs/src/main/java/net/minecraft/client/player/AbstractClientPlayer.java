// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it.
package net.minecraft.client.player;

import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AbstractClientPlayer extends Player implements ClientAvatarEntity {
    public AbstractClientPlayer(Level level) { super(level); }
}
