// Stand-in for Minecraft 1.12.2's BiomeProvider: the biome at each block column.
package net.minecraft.world.biome;

import java.util.function.BiFunction;

public class BiomeProvider {
    private final BiFunction<Integer, Integer, Biome> biomes;

    public BiomeProvider(BiFunction<Integer, Integer, Biome> biomes) {
        this.biomes = biomes;
    }

    /**
     * The reuse array is ignored and a new one made on each call, unlike Minecraft, which fills it
     * when it is large enough.
     */
    public Biome[] func_76933_b(Biome[] reuse, int x, int z, int width, int depth) {
        Biome[] area = new Biome[width * depth];
        for (int dz = 0; dz < depth; dz++) for (int dx = 0; dx < width; dx++) area[dx + dz * width] = biomes.apply(x + dx, z + dz);
        return area;
    }
}
