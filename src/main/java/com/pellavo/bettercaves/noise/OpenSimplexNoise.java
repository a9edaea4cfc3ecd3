package com.pellavo.bettercaves.noise;

/**
 * Seeded 3D OpenSimplex noise: smooth gradient kernels on the body-centred cubic lattice,
 * sampled in a domain reflected off the axes so that no grid direction shows.
 */
final class OpenSimplexNoise {
    private static final float SCALE = 1 / 0.1104F; // the largest magnitude the kernels were seen to sum to

    private OpenSimplexNoise() {
    }

    static float noise(int seed, float x, float y, float z) {
        float r = (x + y + z) * (2F / 3);
        x = r - x;
        y = r - y;
        z = r - z;
        // The lattice is two cubic grids, the second shifted half a cell. Within the kernel radius
        // (d^2 < 0.75) lie only the corners of the cube of each grid that holds the point.
        float value = 0;
        for (int shift = 0; shift < 2; shift++) {
            float sx = x - shift * 0.5F, sy = y - shift * 0.5F, sz = z - shift * 0.5F;
            int i = FastNoise.floor(sx), j = FastNoise.floor(sy), k = FastNoise.floor(sz);
            for (int c = 0; c < 8; c++) {
                int ci = i + (c & 1), cj = j + (c >> 1 & 1), ck = k + (c >> 2);
                value += FastNoise.kernel(0.75F, sx - ci, sy - cj, sz - ck,
                        FastNoise.hash(seed, 2 * ci + shift, 2 * cj + shift, 2 * ck + shift));
            }
        }
        return value * SCALE;
    }
}
