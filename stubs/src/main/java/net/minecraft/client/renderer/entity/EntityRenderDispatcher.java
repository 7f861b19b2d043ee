// Stand-in for Minecraft's EntityRenderDispatcher: renderers by entity type and player model; the entity pass.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.*;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier;
import org.jspecify.annotations.Nullable;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
    private final Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> playerRenderers = new EnumMap<>(PlayerModelType.class);
    public final List<AvatarRenderStateModifier> avatarModifiers = new ArrayList<>();

    public void createRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this);
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        for (PlayerModelType model : PlayerModelType.values()) playerRenderers.put(model, new AvatarRenderer<>(context));
    }

    public Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> getPlayerRenderers() { return playerRenderers; }

    /** Players get the wide model's; null when the type has none. */
    @SuppressWarnings("unchecked")
    public <E extends Entity> @Nullable EntityRenderer<? super E, ?> getRenderer(E entity) {
        // Every avatar gets the wide model's renderer here. Minecraft picks the player renderer
        // that matches the player's skin model, wide or slim.
        EntityRenderer<?, ?> r = entity instanceof Avatar ? playerRenderers.get(PlayerModelType.WIDE) : renderers.get(entity.getType());
        return (EntityRenderer<? super E, ?>) r;
    }

    /** Draws the state through its type's renderer, offset by (x, y, z). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <S extends EntityRenderState> void submit(S state, CameraRenderState camera, double x, double y, double z,
                                                     PoseStack poseStack, SubmitNodeCollector collector) {
        // Avatar states are always drawn with the wide model's renderer here, while Minecraft uses
        // the renderer for the skin model the state carries.
        EntityRenderer r = state instanceof AvatarRenderState ? playerRenderers.get(PlayerModelType.WIDE) : renderers.get(state.entityType);
        if (r == null) return;
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        r.submit(state, poseStack, collector, camera);
        poseStack.popPose();
    }

    /** A frame's entity pass, placed from the camera. */
    public void submitAll(Iterable<? extends Entity> entities, float partialTick, Frustum frustum,
                          CameraRenderState camera, SubmitNodeCollector collector) {
        for (Entity entity : entities) {
            EntityRenderer<? super Entity, ?> r = getRenderer(entity);
            if (r == null || !r.shouldRender(entity, frustum, camera.pos.x, camera.pos.y, camera.pos.z)) continue;
            EntityRenderState state = r.createRenderState(entity, partialTick);
            submit(state, camera, state.x - camera.pos.x, state.y - camera.pos.y, state.z - camera.pos.z, new PoseStack(), collector);
        }
    }
}
