package dev.savannah.client;

import com.geckolib.renderer.base.GeoRenderState;

import dev.savannah.entity.Vulture;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.EntityType;

/**
 * The vulture renderer, gated on perch state: a bird sitting on a player's
 * shoulder is rendered by {@link VultureOnShoulderLayer}, so skipping it here
 * avoids drawing it twice.
 */
public class VultureRenderer<R extends LivingEntityRenderState & GeoRenderState> extends SavannahAnimalRenderer<Vulture, R> {

    public VultureRenderer(final EntityRendererProvider.Context ctx, final EntityType<? extends Vulture> entityType,
                           final float scale, final HeadTracking headTracking) {
        // Vultures hide no bone on babies.
        super(ctx, entityType, scale, null, headTracking);
    }

    @Override
    public boolean shouldRender(final Vulture entity, final Frustum frustum, final double cx, final double cy, final double cz) {
        // A perched bird is never drawn here, whatever the frustum says. isPerched is checked
        // first, so the frustum test is skipped for perched birds.
        return !entity.isPerched() && super.shouldRender(entity, frustum, cx, cy, cz);
    }
}
