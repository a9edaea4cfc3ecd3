// Stand-in for Minecraft 1.12.2's WorldServer: a world whose chunks come from one chunk generator.
package net.minecraft.world;

import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraft.world.gen.IChunkGenerator;

public class WorldServer extends World {
    private final ChunkProviderServer chunks;

    public WorldServer(long seed, int dimension, BiomeProvider biomes, IChunkGenerator generator) {
        super(seed, new WorldProvider(dimension), biomes);
        chunks = new ChunkProviderServer(generator);
    }

    public ChunkProviderServer func_72863_F() { return chunks; }
}
