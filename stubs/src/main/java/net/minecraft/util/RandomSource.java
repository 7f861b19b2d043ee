// Stand-in for Minecraft's RandomSource, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Far fewer methods than Minecraft's RandomSource: no setSeed, fork or nextLong.
 */
public interface RandomSource {
    int nextInt(int bound);
    int nextInt();
    boolean nextBoolean();
    double nextDouble();
    float nextFloat();
    double nextGaussian();

    default int nextIntBetweenInclusive(int min, int max) { return min + nextInt(max - min + 1); }

    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return r.nextInt(bound); }
            public int nextInt() { return r.nextInt(); }
            public boolean nextBoolean() { return r.nextBoolean(); }
            public double nextDouble() { return r.nextDouble(); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextGaussian() { return r.nextGaussian(); }
        };
    }
}
