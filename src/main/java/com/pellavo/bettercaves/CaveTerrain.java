package com.pellavo.bettercaves;

/**
 * Terrain operations the carvers need, independent of Minecraft.
 */
public interface CaveTerrain {
    int surface(int x, int z);
    boolean ocean(int x, int z);
    float oceanDistance(int x, int z);
    void flattenBedrock();
    void carve(int x, int y, int z, int liquid, boolean ocean);
}
