// Stand-in for Minecraft/Forge 1.12.2's ravine carver, plain: one trench through each chunk, from y 5 to 40,
// at a row taken from the world seed and chunk coordinates, skipped where it meets the ocean.
package net.minecraft.world.gen;

import java.util.Random;

import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.chunk.ChunkPrimer;

public class MapGenRavine extends MapGenBase {
    @Override
    public void func_186125_a(World world, int chunkX, int chunkZ, ChunkPrimer primer) {
        super.func_186125_a(world, chunkX, chunkZ, primer);
        int z = new Random(world.func_72905_C() ^ chunkX * 341873128712L ^ chunkZ * 132897987541L).nextInt(16);
        for (int x = 0; x < 16; x++) for (int y = 5; y <= 40; y++) if (isOceanBlock(primer, x, y, z, chunkX, chunkZ)) return;
        for (int x = 0; x < 16; x++) for (int y = 40; y >= 5; y--) digBlock(primer, x, y, z, chunkX, chunkZ, false);
    }

    protected boolean isOceanBlock(ChunkPrimer primer, int x, int y, int z, int chunkX, int chunkZ) {
        return primer.func_177856_a(x, y, z).func_177230_c() == Blocks.field_150355_j;
    }

    protected void digBlock(ChunkPrimer primer, int x, int y, int z, int chunkX, int chunkZ, boolean foundTop) {
        primer.func_177855_a(x, y, z, Blocks.field_150350_a.func_176223_P());
    }
}
