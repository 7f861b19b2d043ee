package dev.savannah.client;

import org.jspecify.annotations.Nullable;

/**
 * Which bones a {@link SavannahAnimalRenderer} bends to follow the entity's
 * view, and how far. Applied in {@code adjustModelBonesForRender}.
 *
 * <p>The limits {@code maxYaw} and {@code maxPitch} are <b>degrees</b>. The
 * {@code *Sign} fields set the direction the rig's bones turn; the standard
 * value is {@code -1}, and a rig that turns the other way sets {@code +1}.
 */
public record HeadTracking(
        String headBone,
        @Nullable String neckBone,
        float neckShare,
        float maxYaw,
        float maxPitch,
        float yawSign,
        float pitchSign) {

    /**
     * Bone rotations are multiplied by these signs, so -1 is the standard turn direction and +1
     * reverses it.
     */
    public static final float STANDARD_YAW_SIGN = -1.0F;
    public static final float STANDARD_PITCH_SIGN = -1.0F;

    /** Follow the view with the head bone alone. */
    public static HeadTracking head(float maxYaw, float maxPitch) {
        // With no neck bone and a share of 0, the head bone takes the whole turn.
        return new HeadTracking("head", null, 0.0F, maxYaw, maxPitch, STANDARD_YAW_SIGN, STANDARD_PITCH_SIGN);
    }

    /** Follow the view by splitting rotation between a neck bone and the head bone. */
    public static HeadTracking neckAndHead(float neckShare, float maxYaw, float maxPitch) {
        // neckShare goes to the neck and 1 - neckShare to the head, e.g. 0.35 gives 35% and 65%.
        // It is not clamped.
        return new HeadTracking("head", "neck", neckShare, maxYaw, maxPitch, STANDARD_YAW_SIGN, STANDARD_PITCH_SIGN);
    }

    /** Override the pitch sign for a rig whose head rotates the other way. */
    public HeadTracking withPitchSign(float sign) {
        // Only the pitch sign changes; the yaw sign stays as it was.
        return new HeadTracking(headBone, neckBone, neckShare, maxYaw, maxPitch, yawSign, sign);
    }
}
