/*
 * Decides, for each block column, which kind of carving applies, and carves a chunk with it. The
 * constructor turns the configured chances and priorities into cut points on the noise scale.
 * Consecutive intervals of the cellular region noise select cubic, simplex or vanilla tunnels, and
 * up to two intervals of the cavern noise select liquid and floored caverns. carve walks each 4x4
 * group of columns and builds a noise cube per shape only when one is needed. It hands each column
 * to carveCave or carveCavern, which call CaveTerrain.carve, and then runs the tunnel carvers with
 * this controller.
 */
package com.pellavo.bettercaves;

import com.pellavo.bettercaves.noise.FastNoise;
import com.pellavo.bettercaves.noise.NoiseGen;
import com.pellavo.bettercaves.noise.NoiseUtils;

/**
 * World-wide carving selector: region FastNoise plus SplitMix64 boundary
 * randomness and the configured cubic, simplex and cavern priorities.
 */
public final class CaveController {
    public final long seed;
    private final CaveConfig config;
    private final FastNoise caves, caverns, liquids;
    private final NoiseGen[] noise = new NoiseGen[4];
    private final CaveConfig.Shape[] shapes;
    private final Range[] cavernRanges;
    /**
     * Cut points on the noise axis, each built in the constructor by stepping up from -1.
     */
    private final float waterThreshold, cubicEnd, simplexEnd, caveEnd;

    public CaveController(long seed, CaveConfig config) {
        this.seed = seed;
        this.config = config;
        // (int) seed keeps only the low 32 bits, and the added constants give each sampler its own
        // seed.
        caves = sampler((int) seed + 222, config.caveRegionFrequency);
        caves.SetNoiseType(FastNoise.NoiseType.Cellular);
        caves.SetCellularDistanceFunction(FastNoise.CellularDistanceFunction.Natural);
        caverns = sampler((int) seed + 333, config.cavernRegionFrequency);
        liquids = sampler((int) seed + 444, config.waterRegionFrequency);
        waterThreshold = offset(-1, config.waterChance / 100F);
        shapes = new CaveConfig.Shape[]{config.cubic, config.simplex, config.liquid, config.floored};
        for (int i = 0; i < noise.length; i++) noise[i] = new NoiseGen(seed, shapes[i]);
        int cave = config.cubic.priority + config.simplex.priority + config.vanillaPriority;
        // Example: caveChance 50 with cubic 1, simplex 1 and vanilla 0 gives cave 2 and caveSize
        // 0.5, so cubic covers [-1,-0.5), simplex [-0.5,0) and vanilla nothing; a zero priority
        // sum gives zero-width intervals.
        float caveSize = cave == 0 ? 0 : config.caveChance / (50F * cave);
        cubicEnd = -1 + config.cubic.priority * caveSize;
        simplexEnd = cubicEnd + config.simplex.priority * caveSize;
        caveEnd = simplexEnd + config.vanillaPriority * caveSize;
        int region = config.liquid.priority + config.floored.priority;
        cavernRanges = new Range[2];
        float start = -1;
        // A cavern kind gets a range only when its own priority and the summed priority are both
        // positive, otherwise its slot stays null and carve skips it; each range is followed by a
        // gap sized by the remaining cavern chance.
        for (int i = 0; i < 2; i++) if (shapes[i + 2].priority > 0 && region > 0) {
            float end = offset(start, shapes[i + 2].priority * config.cavernChance / (100F * region));
            cavernRanges[i] = new Range(start, end);
            start = offset(end, 1 - config.cavernChance / 100F);
        }
    }

    private static FastNoise sampler(int seed, float frequency) {
        FastNoise n = new FastNoise(seed);
        n.SetFrequency(frequency);
        return n;
    }

    /**
     * A percent at or below zero leaves base unchanged and one at or above one saturates to 1, so
     * the result never exceeds 1.
     */
    private static float offset(float base, float percent) {
        if (percent <= 0) return base;
        if (percent >= 1) return 1;
        return Math.min(1, NoiseUtils.simplexNoiseOffsetByPercent(base, percent));
    }

    public int liquidAt(int x, int z) {
        if (config.waterChance <= 0) return 0;
        if (config.waterChance >= 100) return 1;
        float n = liquids.GetNoise(x, z);
        // The band half-width is 0.04 plus up to 0.01, taken from the top 24 bits of a SplitMix64
        // hash of the seed and the column, so it is fixed for each column.
        float radius = 0.04F + (mix(seed ^ (x * 341873128712L) ^ (z * 132897987541L)) >>> 40) * 0x1p-24F * 0.01F;
        // Returns 1 well inside the liquid region, -1 within the band around the threshold, and 0
        // outside it.
        return n < waterThreshold - radius ? 1 : n < waterThreshold + radius ? -1 : 0;
    }

    public static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    /**
     * Returns 0 for cubic, 1 for simplex, 2 for vanilla, or -1 when the noise lies at or past
     * caveEnd.
     */
    public int caveTypeAt(int x, int z) {
        float n = caves.GetNoise(x, z);
        return n < cubicEnd ? 0 : n < simplexEnd ? 1 : n < caveEnd ? 2 : -1;
    }

    public void carve(CaveTerrain terrain, int chunkX, int chunkZ) {
        if (config.flattenBedrock) terrain.flattenBedrock();
        // Columns are grouped 4x4 so each shape's noise cube is computed at most once per group,
        // and only if some column in the group needs it.
        for (int sx = 0; sx < 16; sx += 4) for (int sz = 0; sz < 16; sz += 4) {
            double[][][][][] batches = new double[4][][][][];
            for (int x = sx; x < sx + 4; x++) for (int z = sz; z < sz + 4; z++) {
                int blockX = chunkX * 16 + x, blockZ = chunkZ * 16 + z;
                boolean ocean = config.flooded && terrain.ocean(x, z);
                float oceanDistance = config.flooded ? terrain.oceanDistance(x, z) : 1;
                int liquid = liquidAt(blockX, blockZ);
                int cave = caveTypeAt(blockX, blockZ);
                for (int i = 0; i < 4; i++) {
                    float localScale = 1;
                    if (i < 2) {
                        // Caves run only for the column's selected type, and not in ocean columns
                        // whose oceanDistance is at most 0.25.
                        if (cave != i || ocean && oceanDistance <= 0.25F) continue;
                    } else {
                        Range range = cavernRanges[i - 2];
                        float n = caverns.GetNoise(blockX, blockZ);
                        if (range == null || !range.contains(n) || oceanDistance <= 0.25F) continue;
                        // Cavern thresholds are scaled by the range's edge ramp and by
                        // oceanDistance, which is 1 when flooding is off.
                        localScale = range.smooth(n) * oceanDistance;
                    }
                    CaveConfig.Shape shape = shapes[i];
                    // Unless overrideSurface is set, the ceiling is the lower of the shape top and
                    // the terrain surface.
                    int ceiling = config.overrideSurface ? shape.top : Math.min(shape.top,
                            terrain.surface(x, z));
                    if (ceiling < shape.bottom) continue;
                    if (batches[i] == null) batches[i] = noise[i].cube(chunkX * 16 + sx, chunkZ * 16 + sz,
                            shape.bottom, shape.top);
                    // Rows are indexed by y - shape.bottom, and each row holds one value per
                    // generator.
                    double[][] column = batches[i][x - sx][z - sz];
                    if (i < 2) carveCave(terrain, x, z, ceiling, column, shape, liquid, ocean);
                    else carveCavern(terrain, x, z, ceiling, column, shape, i == 3, localScale,
                            liquid, ocean);
                }
            }
        }
        // Tunnel carvers run after all noise carving in the chunk.
        if (config.vanillaPriority > 0) new TunnelCarver(seed, config, false).carve(terrain,
                this, chunkX, chunkZ);
        if (config.surfaceCaves) new TunnelCarver(seed, config, true).carve(terrain,
                this, chunkX, chunkZ);
    }

    private void carveCave(CaveTerrain t, int x, int z, int top, double[][] n,
                           CaveConfig.Shape s, int liquid, boolean ocean) {
        float[] threshold = new float[top - s.bottom + 1];
        // Example: top 60 and cutoff 10 give fade 50, so the threshold grows linearly to 1.3 times
        // its base at y 60; when top is at or below fade, the threshold stays flat.
        int fade = Math.max(1, top - s.cutoff);
        for (int y = s.bottom; y <= top; y++)
            threshold[y - s.bottom] = s.threshold * (y < fade || top <= fade ? 1
                    : 1 + 0.3F * (y - fade) / (top - fade));
        // Scanning downward, each passing row pulls the two rows above it toward its own values by
        // adjustOne and adjustTwo. This changes the noise column in place before the carving pass.
        if (s.adjust) for (int y = top; y >= s.bottom; y--) {
            int row = y - s.bottom;
            if (!above(n[row], threshold[row])) continue;
            for (int step = 1; step <= 2; step++) {
                if (y + step > top) break;
                float weight = step == 1 ? s.adjustOne : s.adjustTwo;
                for (int generator = 0; generator < s.generators; generator++)
                    n[row + step][generator] = (1 - weight) * n[row + step][generator]
                            + weight * n[row][generator];
            }
        }
        for (int y = top; y >= s.bottom; y--) {
            // In boundary columns (liquid -1), nothing at or below liquidAltitude is carved.
            if (y <= config.liquidAltitude && liquid == -1) break;
            if (above(n[y - s.bottom], threshold[y - s.bottom])) t.carve(x, y, z, liquid, ocean);
        }
    }

    /**
     * A row passes only if every generator value reaches the threshold.
     */
    private static boolean above(double[] values, float threshold) {
        for (double n : values) if (n < threshold) return false;
        return true;
    }

    private void carveCavern(CaveTerrain t, int x, int z, int top, double[][] n,
                             CaveConfig.Shape s, boolean floored, float scale,
                             int liquid, boolean ocean) {
        // Caverns stop two blocks under the ceiling, and the threshold then tapers to zero over
        // the six blocks up to this new top.
        top -= 2;
        int fadeStart = Math.max(1, top - 6);
        int fadeEnd = floored ? (s.bottom < config.liquidAltitude ?
                config.liquidAltitude + 8 : s.bottom + 7) : s.bottom + 3;
        for (int y = top; y >= s.bottom; y--) {
            if (y <= config.liquidAltitude && liquid == -1) break;
            double density = 1;
            // Density is the product of all generator values, and a block is carved where it falls
            // below the scaled threshold.
            for (double value : n[y - s.bottom]) density *= value;
            float threshold = s.threshold * scale;
            if (y >= fadeStart && top > fadeStart) threshold *= (float) (top - y) / (top - fadeStart);
            // Example: bottom 10 and liquidAltitude 5 for a floored cavern give fadeEnd 17, so at
            // y 13 the threshold is scaled by 3/7; unfloored caverns fade over only three blocks.
            if (y < fadeEnd) threshold *= (float) (y - s.bottom) / (fadeEnd - s.bottom);
            if (density < threshold) t.carve(x, y, z, liquid, ocean);
        }
    }

    /**
     * A half-open noise interval with linear ramps at both ends that scale cavern thresholds.
     */
    private static final class Range {
        final float bottom, top, smoothBottom, smoothTop;

        Range(float bottom, float top) {
            this.bottom = bottom;
            this.top = top;
            // The ramp width is 30% of the interval's share as measured by noiseToCDF, with open
            // ends at -1 and 1 counted as 0 and 1.
            float fraction = 0.3F * ((top >= 1 ? 1 : NoiseUtils.noiseToCDF(top)) -
                    (bottom <= -1 ? 0 : NoiseUtils.noiseToCDF(bottom)));
            smoothBottom = CaveController.offset(bottom, fraction);
            smoothTop = NoiseUtils.simplexNoiseNegativeOffsetByPercent(top, fraction);
        }

        boolean contains(float n) {
            return bottom <= n && n < top;
        }

        float smooth(float n) {
            // Ramps from 0 at bottom to 1 at smoothBottom, mirrored at the top; zero-width ramps
            // give 1.
            if (n <= smoothBottom && smoothBottom > bottom) return (n - bottom) / (smoothBottom - bottom);
            if (n >= smoothTop && top > smoothTop) return (top - n) / (top - smoothTop);
            return 1;
        }
    }
}
