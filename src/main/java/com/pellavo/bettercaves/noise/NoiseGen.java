/*
 * Gives a CaveConfig.Shape one FastNoise per generator, each seeded from the world seed plus 1111
 * times its index plus one and set from the shape. cube samples every generator over a 4 x 4
 * column area and heights bottom to top, with x and z scaled by the horizontal factor and y by the
 * vertical one. With openSimplex set it skips those objects and sums OpenSimplexNoise octaves
 * through FastNoise.ridged with the same seeds and settings.
 */
package com.pellavo.bettercaves.noise;

import com.pellavo.bettercaves.CaveConfig;

/** A cave shape's noise generators, sampled for 4 x 4 columns at once in world coordinates. */
public final class NoiseGen {
    private final CaveConfig.Shape shape;
    private final int seed;
    private final FastNoise[] generators;

    public NoiseGen(long seed, CaveConfig.Shape shape) {
        this.shape = shape;
        this.seed = (int) seed;
        generators = new FastNoise[shape.generators];
        for (int g = 0; g < generators.length; g++) {
            FastNoise noise = generators[g] = new FastNoise(seed(g));
            noise.SetFrequency(shape.frequency);
            noise.SetNoiseType(shape.noiseType);
            noise.SetFractalType(shape.fractal);
            noise.SetFractalOctaves(shape.octaves);
            noise.SetFractalGain(shape.gain);
            noise.SetCellularDistanceFunction(shape.cellularDistance);
            noise.SetCellularReturnType(shape.cellularReturn);
        }
    }

    private int seed(int generator) {
        // With seed 12345, generator 0 gets 13456 and generator 1 gets 14567.
        return seed + 1111 * (generator + 1);
    }

    /** Values indexed [x][z][y - bottom][generator]; a larger compression gives smaller caves along its axes. */
    public double[][][][] cube(int startX, int startZ, int bottom, int top) {
        // If top is below bottom the size goes negative and this throws
        // NegativeArraySizeException.
        double[][][][] values = new double[4][4][top - bottom + 1][generators.length];
        for (int x = 0; x < 4; x++) for (int z = 0; z < 4; z++) for (int y = bottom; y <= top; y++) {
            float nx = (startX + x) * shape.horizontal, ny = y * shape.vertical, nz = (startZ + z) * shape.horizontal;
            for (int g = 0; g < generators.length; g++) {
                values[x][z][y - bottom][g] = shape.openSimplex
                        ? FastNoise.ridged(OpenSimplexNoise::noise, seed(g), shape.octaves, shape.gain,
                                nx * shape.frequency, ny * shape.frequency, nz * shape.frequency)
                        : generators[g].GetNoise(nx, ny, nz);
            }
        }
        return values;
    }
}
