/*
 * Holds cave-generation settings for one dimension, seeded with built-in defaults that the loader
 * then overwrites field by field. Four Shape instances carry the per-shape noise parameters; the
 * constructor only alters the simplex shape after all four are built. enabledIn combines the
 * master switch, the exclusion list, the global flag and the whitelist to decide whether a
 * dimension gets these caves.
 */
package com.pellavo.bettercaves;

import com.pellavo.bettercaves.noise.FastNoise;

/**
 * Per-world cave parameters with built-in defaults. The simplex shape uses
 * OpenSimplex noise and its own vertical adjustment weights (0.95 and 0.50).
 */
public final class CaveConfig {
    public boolean enabled = true;
    public boolean globalDimensions;
    public boolean flooded = true;
    public boolean ravines = true;
    public boolean floodedRavines = true;
    public boolean flattenBedrock = true;
    public boolean replaceGravel = true;
    public boolean overrideSurface;
    /**
     * Whitelist used only when globalDimensions is false; the default allows dimension 0 alone.
     */
    public int[] dimensions = {0};
    public int[] excludedDimensions = {-1, 1};
    public int bedrockWidth = 1, liquidAltitude = 10;
    public String lavaBlock = "minecraft:lava", waterBlock = "minecraft:water";
    public float caveChance = 100, cavernChance = 25, waterChance = 40;
    public float caveRegionFrequency = 0.008F, cavernRegionFrequency = 0.01F, waterRegionFrequency = 0.004F;
    public boolean surfaceCaves = true;
    public int surfaceBottom = 40, surfaceTop = 128, surfaceDensity = 17;
    public int vanillaBottom = 8, vanillaTop = 128, vanillaDensity = 14, vanillaPriority;
    public final Shape cubic = new Shape(80, 10, 5F, 1.6F, 0.95F, 0.03F, "CubicFractal");
    public final Shape simplex = new Shape(80, 5, 2.2F, 0.9F, 0.82F, 0.025F, "SimplexFractal");
    public final Shape liquid = new Shape(35, 10, 1.3F, 0.7F, 0.6F, 0.03F, "SimplexFractal");
    public final Shape floored = new Shape(35, 10, 1.3F, 0.7F, 0.6F, 0.028F, "SimplexFractal");

    /**
     * These assignments run after the field initializers, so they override the Shape defaults of
     * 0.9 for both weights and leave openSimplex false on the other three shapes.
     */
    public CaveConfig() {
        simplex.openSimplex = true;
        simplex.adjustOne = 0.95F;
        simplex.adjustTwo = 0.5F;
    }

    /**
     * Exclusions are checked before globalDimensions, so they always win: with globalDimensions
     * true and excludedDimensions {-1, 1}, dimension -1 returns false while dimension 7 returns
     * true. An empty whitelist with globalDimensions false disables every dimension.
     */
    public boolean enabledIn(int dimension) {
        if (!enabled) return false;
        for (int id : excludedDimensions) if (id == dimension) return false;
        if (globalDimensions) return true;
        for (int id : dimensions) if (id == dimension) return true;
        return false;
    }

    /**
     * Per-shape parameters with mutable public fields; fields not passed to the constructor keep
     * the defaults declared here, such as bottom 1 and cutoff 15.
     */
    public static final class Shape {
        public int bottom = 1, top, priority, cutoff = 15;
        public int octaves = 1, generators = 2;
        public float vertical, horizontal, threshold, frequency;
        public float gain = 0.3F, adjustOne = 0.9F, adjustTwo = 0.9F;
        public boolean openSimplex, adjust = true;
        public FastNoise.NoiseType noiseType;
        public FastNoise.FractalType fractal = FastNoise.FractalType.RigidMulti;
        public FastNoise.CellularDistanceFunction cellularDistance = FastNoise.CellularDistanceFunction.Euclidean;
        public FastNoise.CellularReturnType cellularReturn = FastNoise.CellularReturnType.CellValue;

        /**
         * noiseType must exactly match a FastNoise.NoiseType constant name, or valueOf throws
         * IllegalArgumentException while CaveConfig is being constructed.
         */
        Shape(int top, int priority, float vertical, float horizontal, float threshold, float frequency, String noiseType) {
            this.top = top;
            this.priority = priority;
            this.vertical = vertical;
            this.horizontal = horizontal;
            this.threshold = threshold;
            this.frequency = frequency;
            this.noiseType = FastNoise.NoiseType.valueOf(noiseType);
        }
    }
}
