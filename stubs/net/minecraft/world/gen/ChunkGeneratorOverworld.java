// Stand-in for Minecraft 1.12.2's ChunkGeneratorOverworld.
package net.minecraft.world.gen;

public class ChunkGeneratorOverworld implements IChunkGenerator {
}
