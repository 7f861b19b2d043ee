// Stand-in for Minecraft's AvatarRenderer: draws a player, then its layers.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.*;
import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Avatar;
import net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier;

public class AvatarRenderer<A extends Avatar & ClientAvatarEntity> extends EntityRenderer<A, AvatarRenderState>
        implements RenderLayerParent<AvatarRenderState, PlayerModel> {
    /** The player model is drawn shrunk, flipped upside down and lowered by this much. */
    public static final float MODEL_SHRINK = 0.9375F, MODEL_LOWER = 1.501F;

    private final List<RenderLayer<AvatarRenderState, PlayerModel>> layers = new ArrayList<>();

    public AvatarRenderer(EntityRendererProvider.Context context) { super(context); }

    public boolean addLayer(RenderLayer<AvatarRenderState, PlayerModel> layer) { return layers.add(layer); }
    @Override public AvatarRenderState createRenderState() { return new AvatarRenderState(); }

    @Override
    public void extractRenderState(A avatar, AvatarRenderState state, float partialTick) {
        super.extractRenderState(avatar, state, partialTick);
        for (AvatarRenderStateModifier modifier : context.getEntityRenderDispatcher().avatarModifiers) modifier.accept(avatar, state);
    }

    /** Into model space (face, scale, flip, lower); draws the model, then each layer. */
    @Override
    public void submit(AvatarRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        // Only the body yaw is applied here. Minecraft's living-entity renderer also tips the
        // model over while deathTime runs and turns sleeping or spinning poses.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - state.bodyRot));
        poseStack.scale(state.scale, state.scale, state.scale);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        poseStack.scale(MODEL_SHRINK, MODEL_SHRINK, MODEL_SHRINK);
        poseStack.translate(0.0, -MODEL_LOWER, 0.0);
        collector.submitModel(state, poseStack, null);
        for (RenderLayer<AvatarRenderState, PlayerModel> layer : layers) {
            layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        }
        poseStack.popPose();
    }
}
