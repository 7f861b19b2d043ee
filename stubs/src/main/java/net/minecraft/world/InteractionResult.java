// Stand-in for Minecraft's InteractionResult: whether a use did something.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, SUCCESS_SERVER, PASS;

    public boolean consumesAction() { return this != PASS; }
}
