package com.pellavo.bettercaves.noise;

import java.util.Arrays;

/**
 * Shares of the region samplers' value distribution (FastNoise 2D Simplex), read from a
 * sorted table of its samples, so that a chance in percent becomes a noise range.
 */
public final class NoiseUtils {
    private static final float[] SAMPLES = new float[1 << 16];

    static {
        FastNoise noise = new FastNoise(1337);
        for (int i = 0; i < SAMPLES.length; i++) SAMPLES[i] = noise.GetNoise((i & 255) * 37, (i >> 8) * 37);
        Arrays.sort(SAMPLES);
    }

    private NoiseUtils() {
    }

    /** The share of noise values below n. */
    public static float noiseToCDF(float n) {
        int index = Arrays.binarySearch(SAMPLES, n);
        return (index < 0 ? -index - 1 : index) / (float) SAMPLES.length;
    }

    /** The noise value whose share is base's plus percent. */
    public static float simplexNoiseOffsetByPercent(float base, float percent) {
        return valueAt(noiseToCDF(base) + percent);
    }

    /** The noise value whose share is top's less percent. */
    public static float simplexNoiseNegativeOffsetByPercent(float top, float percent) {
        return valueAt(noiseToCDF(top) - percent);
    }

    private static float valueAt(float share) {
        if (share <= 0) return -1;
        if (share >= 1) return 1;
        return SAMPLES[(int) (share * SAMPLES.length)];
    }
}
