// Stand-in for Minecraft's Mth: the math helpers in use.
package net.minecraft.util;

public final class Mth {
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    public static final float RAD_TO_DEG = (float) (180.0 / Math.PI);

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int floor(double v) { return (int) Math.floor(v); }
    /**
     * Exact here; Minecraft's Mth.atan2 is a faster table-based approximation, so results can
     * differ slightly.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static float wrapDegrees(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** Turns from toward to, by at most maxStep degrees. */
    public static float approachDegrees(float from, float to, float maxStep) {
        return from + clamp(wrapDegrees(to - from), -maxStep, maxStep);
    }

    public static int randomBetweenInclusive(RandomSource random, int min, int max) { return min + random.nextInt(max - min + 1); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
}
