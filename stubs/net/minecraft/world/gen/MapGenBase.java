// Stand-in for Minecraft 1.12.2's MapGenBase: generate keeps the world it carves.
package net.minecraft.world.gen;

import net.minecraft.world.World;
import net.minecraft.world.chunk.ChunkPrimer;

public class MapGenBase {
    protected World field_75039_c;

    public void func_186125_a(World world, int chunkX, int chunkZ, ChunkPrimer primer) {
        field_75039_c = world;
    }
}
