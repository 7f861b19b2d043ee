// Stand-in for Minecraft's EntityRenderer: builds a render state from an entity and submits it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.*;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.*;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected final EntityRendererProvider.Context context;

    protected EntityRenderer(EntityRendererProvider.Context context) { this.context = context; }

    public abstract S createRenderState();

    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.getType();
        state.partialTick = partialTick;
        state.x = Mth.lerp(partialTick, entity.xo, entity.getX());
        state.y = Mth.lerp(partialTick, entity.yo, entity.getY());
        state.z = Mth.lerp(partialTick, entity.zo, entity.getZ());
        state.shadowPieces.add(entity.getBbWidth() / 2.0F);
        // No custom names or view checks here: every entity shows its type's name.
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        state.nameTag = Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
        if (state instanceof LivingEntityRenderState s && entity instanceof LivingEntity e) {
            s.bodyRot = rotLerp(partialTick, e.yBodyRotO, e.yBodyRot);
            s.yRot = Mth.wrapDegrees(rotLerp(partialTick, e.yHeadRotO, e.yHeadRot) - s.bodyRot);
            s.xRot = e.getXRot();
            s.isBaby = e.isBaby();
            s.scale = e.getScale();
            s.eyeHeight = e.getEyeHeight();
            s.deathTime = e.deathTime > 0 ? e.deathTime + partialTick : 0.0F;
        }
        if (state instanceof AvatarRenderState s) s.isCrouching = entity.isShiftKeyDown();
    }

    private static float rotLerp(float t, float from, float to) { return from + t * Mth.wrapDegrees(to - from); }

    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        // Only the frustum is checked here, so the camera coordinates go unused. Minecraft first
        // asks the entity whether it is in render range of the camera.
        return frustum.isVisible(entity.getBoundingBox());
    }

    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        collector.submitModel(state, poseStack, null);
    }
}
