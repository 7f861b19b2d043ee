// Stand-in for Minecraft's EntityRenderState: what a renderer draws an entity from, plus keyed render data.
package net.minecraft.client.renderer.entity.state;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.EntityType;
import org.jspecify.annotations.Nullable;

public class EntityRenderState {
    public static final int FULL_BRIGHT = 0xF000F0;

    public @Nullable EntityType<?> entityType;
    public double x, y, z;
    public float partialTick;
    public int lightCoords = FULL_BRIGHT;
    public boolean displayFireAnimation;
    public @Nullable Component nameTag, scoreText;
    public @Nullable List<Object> leashStates;
    /** Radii of the ground shadows to draw. */
    public final List<Float> shadowPieces = new ArrayList<>();
    private final Map<ContextKey<?>, Object> renderData = new HashMap<>();

    public <T> void setRenderData(ContextKey<T> key, @Nullable T data) {
        if (data == null) renderData.remove(key); else renderData.put(key, data);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T getRenderData(ContextKey<T> key) { return (T) renderData.get(key); }
}
