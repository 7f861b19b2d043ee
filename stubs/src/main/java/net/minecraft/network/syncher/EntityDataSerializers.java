// Stand-in for Minecraft's EntityDataSerializers: the value types in use.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>(Boolean.class);
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>(Integer.class);
}
