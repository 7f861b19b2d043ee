// Stand-in for Minecraft's EntityRenderDispatcher: the renderers by entity type, one per player model, and the frame's entity pass.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier;
import org.jspecify.annotations.Nullable;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
    private final Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> playerRenderers = new EnumMap<>(PlayerModelType.class);
    /** Applied by the player renderers to each avatar's render state. */
    public final List<AvatarRenderStateModifier> avatarModifiers = new ArrayList<>();

    /** Makes a renderer from each registered provider, and one player renderer per model type. */
    public void createRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this);
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        for (PlayerModelType model : PlayerModelType.values()) playerRenderers.put(model, new AvatarRenderer<>(context, model));
    }

    public Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> getPlayerRenderers() { return playerRenderers; }

    /** The entity's renderer (players: the wide model's), or null when its type has none. */
    @SuppressWarnings("unchecked")
    public <E extends Entity> @Nullable EntityRenderer<? super E, ?> getRenderer(E entity) {
        EntityRenderer<?, ?> r = entity instanceof Avatar ? playerRenderers.get(PlayerModelType.WIDE) : renderers.get(entity.getType());
        return (EntityRenderer<? super E, ?>) r;
    }

    /** Draws the state through its type's renderer, offset by (x, y, z) from the pose stack's origin. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <S extends EntityRenderState> void submit(S state, CameraRenderState camera, double x, double y, double z,
                                                     PoseStack poseStack, SubmitNodeCollector collector) {
        EntityRenderer r = state instanceof AvatarRenderState ? playerRenderers.get(PlayerModelType.WIDE) : renderers.get(state.entityType);
        if (r == null) return;
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        r.submit(state, poseStack, collector, camera);
        poseStack.popPose();
    }

    /** A frame's entity pass: each entity its renderer should render, placed from the camera. */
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
