/*
 * Draws the savannah animals through GeckoLib. Baby size is applied in the scale hook. The bone
 * hook runs after GeckoLib has posed the bones, then hides an optional adult-only bone and adds a
 * clamped look-at-view turn on top of the animated rotation. Each species' renderer is built with
 * its own HeadTracking limits.
 */
package dev.savannah.client;

import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import dev.savannah.entity.SavannahAnimal;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;

import org.jspecify.annotations.Nullable;

/**
 * GeckoLib renderer shared by the savannah animals. It:
 * <ul>
 *   <li>Scales the baby model via {@link #scaleModelForRender}.</li>
 *   <li>Hides an optional adult-only bone on babies and drives an optional
 *       look-at-view head turn via {@link #adjustModelBonesForRender},
 *       operating on the {@link BoneSnapshots}.</li>
 * </ul>
 * The head tracking amount (which bones, and how far) is per-species via
 * {@link HeadTracking}.
 */
public class SavannahAnimalRenderer<T extends SavannahAnimal, R extends LivingEntityRenderState & GeoRenderState>
        extends GeoEntityRenderer<T, R> {

    /** Baby model scale relative to the adult model. */
    private static final float BABY_SCALE = 0.55f;

    /**
     * Bone hidden while the entity is a baby; null turns this off.
     */
    private final @Nullable String babyHiddenBone;
    /**
     * Null turns off the view-following turn.
     */
    private final @Nullable HeadTracking headTracking;

    public SavannahAnimalRenderer(final EntityRendererProvider.Context ctx,
                                  final EntityType<? extends T> entityType,
                                  final float scale) {
        // Convenience form with no hidden bone and no head tracking.
        this(ctx, entityType, scale, null, null);
    }

    public SavannahAnimalRenderer(final EntityRendererProvider.Context ctx,
                                  final EntityType<? extends T> entityType,
                                  final float scale,
                                  final @Nullable String babyHiddenBone,
                                  final @Nullable HeadTracking headTracking) {
        super(ctx, entityType);
        // Apply the size multiplier.
        withScale(scale);
        this.babyHiddenBone = babyHiddenBone;
        this.headTracking = headTracking;
    }

    @Override
    public void scaleModelForRender(final RenderPassInfo<R> renderInfo, final float widthScale, final float heightScale) {
        // Only babies are scaled. For example, incoming width and height of 1.0 become 0.55 for a
        // baby and stay 1.0 for an adult.
        final float babyScale = renderInfo.renderState().isBaby ? BABY_SCALE : 1.0F;
        super.scaleModelForRender(renderInfo, widthScale * babyScale, heightScale * babyScale);
    }

    @Override
    public void adjustModelBonesForRender(final RenderPassInfo<R> renderInfo, final BoneSnapshots snapshots) {
        // The super call runs first, so the snapshots already hold the animated pose that the head
        // turn below adds to.
        super.adjustModelBonesForRender(renderInfo, snapshots);

        // Hide adult-only bones (e.g. the lion's mane) on babies.
        if (babyHiddenBone != null) {
            final boolean baby = renderInfo.renderState().isBaby;
            // The flag is passed in both states, so an adult gets false and the bone shows again
            // once the entity grows up. A model without this bone is left alone.
            snapshots.ifPresent(babyHiddenBone, bone -> bone.skipRender(baby));
        }

        if (headTracking != null) {
            applyHeadTracking(headTracking, renderInfo.renderState(), snapshots);
        }
    }

    private void applyHeadTracking(final HeadTracking cfg, final R state, final BoneSnapshots snapshots) {
        // A positive deathTime means the entity is dying; the turn drops to zero so the head keeps
        // its animated pose.
        final boolean alive = state.deathTime <= 0.0F;
        // Wrapping first keeps large angles on the short way round. With maxYaw 55, yRot 350 wraps
        // to -10 and stays -10, while 120 clamps to 55.
        final float yaw = alive ? Mth.clamp(Mth.wrapDegrees(state.yRot), -cfg.maxYaw(), cfg.maxYaw()) : 0.0F;
        final float pitch = alive ? Mth.clamp(state.xRot, -cfg.maxPitch(), cfg.maxPitch()) : 0.0F;

        // Degrees become radians, then the rig's sign is applied. For example, 30 degrees times -1
        // gives about -0.524 rad.
        final float yawRad = yaw * Mth.DEG_TO_RAD * cfg.yawSign();
        final float pitchRad = pitch * Mth.DEG_TO_RAD * cfg.pitchSign();

        // Without a neck bone the head takes the whole turn. With neckShare 0.35 and a 60 degree
        // yaw, the neck adds 21 degrees and the head adds 39.
        final float neck = cfg.neckBone() != null ? cfg.neckShare() : 0.0F;
        if (cfg.neckBone() != null) {
            snapshots.ifPresent(cfg.neckBone(), bone -> bone
                    .setRotX(bone.getRotX() + pitchRad * neck)
                    .setRotY(bone.getRotY() + yawRad * neck));
        }
        // The neck and head shares add up to 1, so the total turn equals the clamped angle.
        final float headShare = 1.0F - neck;
        snapshots.ifPresent(cfg.headBone(), bone -> bone
                .setRotX(bone.getRotX() + pitchRad * headShare)
                .setRotY(bone.getRotY() + yawRad * headShare));
    }
}
