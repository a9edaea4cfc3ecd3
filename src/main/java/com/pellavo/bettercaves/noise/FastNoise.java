package com.pellavo.bettercaves.noise;

/**
 * Seeded simplex, cubic value and cellular noise, with the ridged fractal sum the cave
 * shapes use. 2D samples lie on the y = 0 plane of the 3D noise.
 */
public final class FastNoise {
    public enum NoiseType { Simplex, SimplexFractal, CubicFractal, Cellular }
    public enum FractalType { RigidMulti }
    public enum CellularDistanceFunction { Euclidean, Natural }
    public enum CellularReturnType { CellValue }

    /** One seeded noise sample, as the fractal sum takes its octaves. */
    interface Single {
        float at(int seed, float x, float y, float z);
    }

    private final int seed;
    private float frequency = 0.01F;
    private NoiseType noiseType = NoiseType.Simplex;
    private FractalType fractalType = FractalType.RigidMulti;
    private int octaves = 1;
    private float gain = 0.5F;
    private CellularDistanceFunction distance = CellularDistanceFunction.Euclidean;
    private CellularReturnType cellularReturn = CellularReturnType.CellValue;

    public FastNoise(int seed) {
        this.seed = seed;
    }

    public void SetFrequency(float frequency) { this.frequency = frequency; }
    public void SetNoiseType(NoiseType noiseType) { this.noiseType = noiseType; }
    public void SetFractalType(FractalType fractalType) { this.fractalType = fractalType; }
    public void SetFractalOctaves(int octaves) { this.octaves = octaves; }
    public void SetFractalGain(float gain) { this.gain = gain; }
    public void SetCellularDistanceFunction(CellularDistanceFunction distance) { this.distance = distance; }
    public void SetCellularReturnType(CellularReturnType cellularReturn) { this.cellularReturn = cellularReturn; }

    public float GetNoise(float x, float y) {
        return GetNoise(x, 0, y);
    }

    public float GetNoise(float x, float y, float z) {
        x *= frequency;
        y *= frequency;
        z *= frequency;
        switch (noiseType) {
            case SimplexFractal: return ridged(FastNoise::simplex, seed, octaves, gain, x, y, z);
            case CubicFractal: return ridged(FastNoise::cubic, seed, octaves, gain, x, y, z);
            case Cellular: return cellular(x, y, z);
            default: return simplex(seed, x, y, z);
        }
    }

    /** RigidMulti: octaves of 1 - |n| at doubling frequency, each weighted by gain, scaled back to 0..1. */
    static float ridged(Single noise, int seed, int octaves, float gain, float x, float y, float z) {
        float sum = 0, weight = 1, total = 0;
        for (int octave = 0; octave < octaves; octave++) {
            sum += (1 - Math.abs(noise.at(seed + octave, x, y, z))) * weight;
            total += weight;
            weight *= gain;
            x *= 2;
            y *= 2;
            z *= 2;
        }
        return sum / total;
    }

    /** Simplex noise: four corner kernels of the skewed tetrahedral grid cell holding the point. */
    static float simplex(int seed, float x, float y, float z) {
        float skew = (x + y + z) / 3;
        int i = floor(x + skew), j = floor(y + skew), k = floor(z + skew);
        float unskew = (i + j + k) / 6F;
        float x0 = x - i + unskew, y0 = y - j + unskew, z0 = z - k + unskew;
        // Each comparison ranks one axis above another; corner c steps along the c largest offsets.
        int rx = 0, ry = 0, rz = 0;
        if (x0 > y0) rx++; else ry++;
        if (x0 > z0) rx++; else rz++;
        if (y0 > z0) ry++; else rz++;
        float value = 0;
        for (int c = 0; c < 4; c++) {
            int ox = rx >= 3 - c ? 1 : 0, oy = ry >= 3 - c ? 1 : 0, oz = rz >= 3 - c ? 1 : 0;
            value += kernel(0.6F, x0 - ox + c / 6F, y0 - oy + c / 6F, z0 - oz + c / 6F, hash(seed, i + ox, j + oy, k + oz));
        }
        return 32 * value;
    }

    /** Value noise: random lattice values joined by cubic interpolation over the 4 x 4 x 4 points around. */
    static float cubic(int seed, float x, float y, float z) {
        int x1 = floor(x), y1 = floor(y), z1 = floor(z);
        float[] alongX = new float[4], alongY = new float[4], alongZ = new float[4];
        for (int k = 0; k < 4; k++) {
            for (int j = 0; j < 4; j++) {
                for (int i = 0; i < 4; i++) alongX[i] = hash(seed, x1 + i - 1, y1 + j - 1, z1 + k - 1) / 2147483648F;
                alongY[j] = interpolate(alongX, x - x1);
            }
            alongZ[k] = interpolate(alongY, y - y1);
        }
        return interpolate(alongZ, z - z1) / 3.375F; // the curve overshoots by at most 1.5 on each axis
    }

    /** CellValue: the value of the cell whose jittered point is nearest. */
    private float cellular(float x, float y, float z) {
        int xf = floor(x), yf = floor(y), zf = floor(z), nearest = 0;
        float best = Float.MAX_VALUE;
        for (int i = xf - 1; i <= xf + 1; i++) for (int j = yf - 1; j <= yf + 1; j++) for (int k = zf - 1; k <= zf + 1; k++) {
            int h = hash(seed, i, j, k);
            float dx = i + jitter(h) - x, dy = j + jitter(h >> 10) - y, dz = k + jitter(h >> 20) - z;
            float d = dx * dx + dy * dy + dz * dz;
            if (distance == CellularDistanceFunction.Natural) d += Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
            if (d < best) {
                best = d;
                nearest = h;
            }
        }
        return hash(nearest, 0, 0, 0) / 2147483648F;
    }

    private static float jitter(int h) {
        return 0.1F + (h & 1023) * (0.8F / 1023);
    }

    private static float interpolate(float[] p, float t) {
        float q = (p[3] - p[2]) - (p[0] - p[1]);
        return t * t * t * q + t * t * ((p[0] - p[1]) - q) + t * (p[2] - p[0]) + p[1];
    }

    /** A gradient kernel: (r2 - d^2)^4 times the hashed edge gradient's dot product with d, zero beyond r2. */
    static float kernel(float r2, float dx, float dy, float dz, int hash) {
        float a = r2 - dx * dx - dy * dy - dz * dz;
        if (a <= 0) return 0;
        int h = hash & 15;
        float u = h < 8 ? dx : dy, v = h < 4 ? dy : h == 12 || h == 14 ? dx : dz;
        return a * a * a * a * (((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v));
    }

    static int hash(int seed, int x, int y, int z) {
        int h = seed + x * 501125321 + y * 1136930381 + z * 1720413743;
        h = (h ^ h >>> 16) * 0x7feb352d;
        h = (h ^ h >>> 15) * 0x846ca68b;
        return h ^ h >>> 16;
    }

    static int floor(float f) {
        return f >= 0 ? (int) f : (int) f - 1;
    }
}
