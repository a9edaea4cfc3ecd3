// Stand-in for Minecraft 1.12.2's cave carver, plain: one short straight tunnel of air in each chunk.
package net.minecraft.world.gen;

import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.chunk.ChunkPrimer;

public class MapGenCaves extends MapGenBase {
    @Override
    public void func_186125_a(World world, int chunkX, int chunkZ, ChunkPrimer primer) {
        super.func_186125_a(world, chunkX, chunkZ, primer);
        for (int x = 4; x < 12; x++) primer.func_177855_a(x, 30, 8, Blocks.field_150350_a.func_176223_P());
    }
}
