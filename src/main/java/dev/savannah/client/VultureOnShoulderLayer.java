package dev.savannah.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.savannah.entity.Vulture;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Renders a {@link Vulture} standing on a player's shoulder, like the parrot.
 *
 * <ul>
 *   <li>{@link #extract} runs on the avatar's render-state pass and captures
 *       the perched bird's own {@link LivingEntityRenderState} into the
 *       avatar's state.</li>
 *   <li>{@link #submit} draws that captured state through the bird's own
 *       renderer at the shoulder seat.</li>
 * </ul>
 */
public final class VultureOnShoulderLayer extends RenderLayer<AvatarRenderState, PlayerModel> {

    /**
     * The bird's captured render state, plus which shoulder it sits on.
     */
    public record Perch(LivingEntityRenderState bird, boolean leftShoulder) {
    }

    public static final ContextKey<Perch> PERCH =
            new ContextKey<>(Identifier.fromNamespaceAndPath("savannah", "vulture_perch"));

    /** How far around the player's bounding box to look for a perched vulture. */
    private static final double PERCH_SCAN_RANGE = 2.0D;
    /** Lift from the player model's origin back up to the entity's render origin. */
    private static final float PLAYER_MODEL_RAISE = 1.501F;
    /** The player renderer's model scale, undone before drawing the bird. */
    private static final float PLAYER_MODEL_SHRINK = 0.9375F;
    /** Extra sink while crouching, scaled by the player's size. */
    private static final float CROUCH_RENDER_SINK = 0.125F;

    /**
     * One empty camera state is shared by every draw. The pose stack already places the bird, so
     * no camera data is needed.
     */
    private static final CameraRenderState BLANK_CAMERA = new CameraRenderState();

    public VultureOnShoulderLayer(final RenderLayerParent<AvatarRenderState, PlayerModel> renderer) {
        super(renderer);
    }

    /**
     * Captures the vulture perched on {@code avatar}'s shoulder into the avatar's
     * render state, or leaves {@link #PERCH} unset so nothing renders.
     */
    public static void extract(final Avatar avatar, final AvatarRenderState state) {
        // Only players can carry a vulture; any other avatar never gets a perch.
        if (!(avatar instanceof Player player)) return;

        // Searches the player's box grown by 2 blocks on every side, keeping only birds that
        // report being perched on this player.
        final List<Vulture> riders = player.level().getEntitiesOfClass(Vulture.class,
                player.getBoundingBox().inflate(PERCH_SCAN_RANGE),
                vulture -> vulture.isPerchedOn(player));
        if (riders.isEmpty()) return;

        // When several match, only the first found is drawn.
        final Vulture bird = riders.getFirst();
        final EntityRenderer<? super Vulture, ?> renderer =
                Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(bird);
        // The bird's own renderer builds its state at the player's partial tick, so the bird
        // animates in step with the frame.
        final EntityRenderState created = renderer.createRenderState(bird, state.partialTick);
        if (!(created instanceof LivingEntityRenderState birdState)) return;

        // Strip in-world-only decoration so it cannot render over the shoulder.
        birdState.nameTag = null;
        birdState.scoreText = null;
        birdState.leashStates = null;
        birdState.shadowPieces.clear();
        birdState.displayFireAnimation = false;

        // PERCH is set only when every step succeeds; any early return leaves it unset and submit
        // draws nothing.
        state.setRenderData(PERCH, new Perch(birdState, bird.usesLeftShoulder()));
    }

    @Override
    public void submit(final PoseStack poseStack, final SubmitNodeCollector submitNodeCollector, final int packedLight,
                       final AvatarRenderState renderState, final float yRot, final float xRot) {
        final Perch perch = renderState.getRenderData(PERCH);
        if (perch == null) return;

        final LivingEntityRenderState bird = perch.bird();

        // Move back from the player model's origin to the entity's render origin.
        poseStack.pushPose();
        // Puts the origin back where the player renderer's own shift moved it.
        poseStack.translate(0.0F, PLAYER_MODEL_RAISE, 0.0F);
        // Undo the player renderer's model shrink.
        final float modelScale = 1.0F / PLAYER_MODEL_SHRINK;
        // 1 / 0.9375 is about 1.0667, which cancels the player model's shrink.
        poseStack.scale(modelScale, modelScale, modelScale);
        // Undo the model's upside-down flip and face along the player's body.
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        // Subtracting 180 from the body yaw faces the bird along the player's body after the flip
        // above.
        poseStack.mulPose(Axis.YP.rotationDegrees(renderState.bodyRot - 180.0F));
        // Divides out the player's scale so the bird keeps its own size, e.g. a scale of 0.5 gives
        // 2. A scale of 1 skips this.
        if (renderState.scale != 1.0F) {
            final float inv = 1.0F / renderState.scale;
            poseStack.scale(inv, inv, inv);
        }

        // The seat depends on body yaw, eye height and shoulder side.
        final Vec3 seat = Vulture.shoulderOffset(renderState.bodyRot,
                renderState.eyeHeight, perch.leftShoulder());
        // Drop a little further while crouching; with the flip undone, positive y is up.
        final float crouchSink = renderState.isCrouching ? renderState.scale * CROUCH_RENDER_SINK : 0.0F;
        poseStack.translate(seat.x, seat.y - crouchSink, seat.z);

        // Turn the bird with the player's body and light it like the player.
        bird.bodyRot = renderState.bodyRot;
        // Uses the player's light value so the bird is lit the same as the shoulder it sits on.
        bird.lightCoords = packedLight;
        // Zero offsets because the pose stack already holds the seat position.
        Minecraft.getInstance().getEntityRenderDispatcher()
                .submit(bird, BLANK_CAMERA, 0.0D, 0.0D, 0.0D, poseStack, submitNodeCollector);

        // Matches the pushPose above, so the player's later layers get an unchanged pose stack.
        poseStack.popPose();
    }
}
