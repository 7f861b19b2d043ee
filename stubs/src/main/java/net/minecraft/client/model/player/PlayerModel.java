// Stand-in for Minecraft's PlayerModel: a type argument only.
package net.minecraft.client.model.player;

public class PlayerModel {}
