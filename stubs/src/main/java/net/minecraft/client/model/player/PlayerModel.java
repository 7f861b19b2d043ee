// Stand-in for Minecraft's PlayerModel: which skin model a player renderer draws.
package net.minecraft.client.model.player;

import net.minecraft.world.entity.player.PlayerModelType;

public class PlayerModel {
    public final PlayerModelType type;

    public PlayerModel(PlayerModelType type) { this.type = type; }
}
