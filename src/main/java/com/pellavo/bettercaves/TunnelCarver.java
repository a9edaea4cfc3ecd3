/*
 * Carves branching worm tunnels into one chunk, with depth limits and density taken from either
 * the surface or the vanilla settings of the config. For each chunk carved it replays every source
 * chunk within eight chunks on each axis from a seed derived only from the world seed and the
 * source coordinates, so a tunnel crossing chunk borders is traced identically from each chunk it
 * reaches. Only blocks inside the target chunk are carved, passed to the CaveTerrain; the
 * CaveController decides which columns non-surface tunnels may enter and which liquid fills them.
 */
package com.pellavo.bettercaves;

import java.util.Random;

final class TunnelCarver {
    private final long seed;
    private final CaveConfig config;
    private final boolean surface;
    /**
     * One full sine period over 65536 entries, shared by all instances.
     */
    private static final float[] SIN = new float[65536];

    static {
        for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2 / 65536.0);
    }

    TunnelCarver(long seed, CaveConfig config, boolean surface) {
        this.seed = seed;
        this.config = config;
        this.surface = surface;
    }

    /**
     * 10430.378 is about 65536 / 2π, mapping radians to a table index; masking with 65535 wraps
     * the index, negative angles included.
     */
    private static float sin(float angle) { return SIN[(int) (angle * 10430.378F) & 65535]; }
    /**
     * Adding 16384, a quarter of the table, shifts sine by a quarter turn to give cosine.
     */
    private static float cos(float angle) { return SIN[(int) (angle * 10430.378F + 16384.0F) & 65535]; }

    void carve(CaveTerrain terrain, CaveController controller, int cx, int cz) {
        int bottom = surface ? config.surfaceBottom : config.vanillaBottom;
        int top = surface ? config.surfaceTop : config.vanillaTop;
        int density = surface ? config.surfaceDensity : config.vanillaDensity;
        // Also guards nextInt(top - bottom), which requires a positive bound.
        if (top <= bottom || density == 0) return;
        Random random = new Random(seed);
        long xSalt = random.nextLong();
        long zSalt = random.nextLong();
        for (int sx = cx - 8; sx <= cx + 8; sx++) {
            for (int sz = cz - 8; sz <= cz + 8; sz++) {
                // Reseeding per source chunk makes its tunnels independent of which target chunk
                // is being carved.
                random.setSeed(sx * xSalt ^ sz * zSalt ^ seed);
                // Nested nextInt skews counts toward small values, range 0 to 14.
                int attempts = random.nextInt(random.nextInt(random.nextInt(15) + 1) + 1);
                // nextInt(100) yields 0 to 99, so density 30 keeps attempts for 31 of the 100
                // values and density 100 keeps all.
                if (random.nextInt(100) > density) attempts = 0;
                for (int i = 0; i < attempts; i++) {
                    double x = sx * 16 + random.nextInt(16);
                    // Start height falls in bottom to top - 1.
                    double y = random.nextInt(top - bottom) + bottom;
                    double z = sz * 16 + random.nextInt(16);
                    int calls = 1;
                    if (!surface && random.nextInt(4) == 0) {
                        // A room: step -1 with end -1 makes tunnel carve one wide, half-height
                        // blob; up to three extra tunnels may follow.
                        tunnel(terrain, controller, cx, cz, random.nextLong(), x, y, z,
                                1F + random.nextFloat() * 6F, 0F, 0F, -1, -1, .5D);
                        calls += random.nextInt(4);
                    }
                    for (int j = 0; j < calls; j++) {
                        float yaw = random.nextFloat() * ((float) Math.PI * 2F);
                        // Starting pitch lies within ±0.125 radians.
                        float pitch = (random.nextFloat() - .5F) * 2F / 8F;
                        float width = random.nextFloat() * 2F + random.nextFloat();
                        if (!surface && random.nextInt(10) == 0)
                            width *= random.nextFloat() * random.nextFloat() * 3F + 1F;
                        tunnel(terrain, controller, cx, cz, random.nextLong(), x, y, z,
                                width, yaw, pitch, 0, 0, 1D);
                    }
                }
            }
        }
    }

    private void tunnel(CaveTerrain terrain, CaveController controller, int cx, int cz, long tunnelSeed,
            double x, double y, double z, float width, float yaw, float pitch, int step, int end, double height) {
        Random random = new Random(tunnelSeed);
        double centerX = cx * 16 + 8;
        double centerZ = cz * 16 + 8;
        float yawDelta = 0F;
        float pitchDelta = 0F;
        // A non-positive end picks a length of 85 to 112 steps.
        if (end <= 0) end = 112 - random.nextInt(28);
        boolean room = step == -1;
        if (room) step = end / 2;
        // For end 100 this splits at step 25 to 74; a tunnel starting past its split point never
        // splits.
        int branch = random.nextInt(end / 2) + end / 4;

        for (; step < end; step++) {
            // Radius peaks mid-tunnel: width 2 at step = end / 2 gives 3.5.
            double radius = 1.5D + sin(step * (float) Math.PI / end) * width;
            double verticalRadius = radius * height;
            x += cos(yaw) * cos(pitch);
            y += sin(pitch);
            z += sin(yaw) * cos(pitch);
            pitch *= random.nextInt(6) == 0 ? .92F : .7F;
            pitch += pitchDelta * .1F;
            yaw += yawDelta * .1F;
            pitchDelta *= .9F;
            yawDelta *= .75F;
            pitchDelta += (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 2F;
            yawDelta += (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 4F;

            // Branch widths are under 1, so branches never split again; the parent stops here.
            if (!room && step == branch && width > 1F) {
                tunnel(terrain, controller, cx, cz, random.nextLong(), x, y, z,
                        random.nextFloat() * .5F + .5F, yaw - (float) Math.PI / 2F, pitch / 3F, step, end, 1D);
                tunnel(terrain, controller, cx, cz, random.nextLong(), x, y, z,
                        random.nextFloat() * .5F + .5F, yaw + (float) Math.PI / 2F, pitch / 3F, step, end, 1D);
                return;
            }
            // Outside rooms, one step in four advances without carving.
            if (!room && random.nextInt(4) == 0) continue;
            double dx = x - centerX;
            double dz = z - centerZ;
            double remaining = end - step;
            double reach = width + 18F;
            // Stops once the tunnel is farther from the chunk centre than its remaining steps plus
            // reach could bring it back.
            if (dx * dx + dz * dz - remaining * remaining > reach * reach) return;
            if (x < centerX - 16D - radius * 2D || x > centerX + 16D + radius * 2D
                    || z < centerZ - 16D - radius * 2D || z > centerZ + 16D + radius * 2D) continue;

            // Bounds are local to the chunk, x and z clamped to 0 through 16 exclusive, y to 2
            // through 248.
            int minX = Math.max(0, (int) Math.floor(x - radius) - cx * 16 - 1);
            int maxX = Math.min(16, (int) Math.floor(x + radius) - cx * 16 + 1);
            int minZ = Math.max(0, (int) Math.floor(z - radius) - cz * 16 - 1);
            int maxZ = Math.min(16, (int) Math.floor(z + radius) - cz * 16 + 1);
            int minY = Math.max(1, (int) Math.floor(y - verticalRadius) - 1);
            int maxY = Math.min(248, (int) Math.floor(y + verticalRadius) + 1);

            for (int lx = minX; lx < maxX; lx++) for (int lz = minZ; lz < maxZ; lz++) {
                // Non-surface tunnels carve only columns where caveTypeAt returns 2.
                if (!surface && controller.caveTypeAt(cx * 16 + lx, cz * 16 + lz) != 2) continue;
                boolean flooded = config.flooded && terrain.ocean(lx, lz);
                if (flooded && terrain.oceanDistance(lx, lz) <= .25F) continue;
                double nx = (cx * 16 + lx + .5D - x) / radius;
                double nz = (cz * 16 + lz + .5D - z) / radius;
                if (nx * nx + nz * nz >= 1D) continue;
                int liquid = controller.liquidAt(cx * 16 + lx, cz * 16 + lz);
                for (int ly = maxY; ly > minY; ly--) {
                    double ny = (ly - .5D - y) / verticalRadius;
                    // Cutting off ny at -0.7 flattens the floor of each cross-section.
                    if (ny <= -.7D || nx * nx + ny * ny + nz * nz >= 1D) continue;
                    if (ly <= config.liquidAltitude && liquid == -1) continue;
                    terrain.carve(lx, ly, lz, liquid, flooded);
                }
            }
            // A room returns after the first step that passes the distance and bounds checks.
            if (room) return;
        }
    }
}
