// Stand-in for Minecraft 1.12.2's ChunkProviderServer: holds the world's chunk generator.
package net.minecraft.world.gen;

public class ChunkProviderServer {
    public final IChunkGenerator field_186029_c;

    public ChunkProviderServer(IChunkGenerator generator) {
        field_186029_c = generator;
    }
}
