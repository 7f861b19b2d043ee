// Stand-in for Minecraft's ClientAvatarEntity: marks an avatar as the client's copy.
package net.minecraft.client.entity;

public interface ClientAvatarEntity {}
