// Stand-in for Minecraft 1.12.2's Biome: its top and filler blocks.
package net.minecraft.world.biome;

import net.minecraft.block.state.IBlockState;

public class Biome {
    public IBlockState field_76752_A;
    public IBlockState field_76753_B;

    public Biome(IBlockState top, IBlockState filler) {
        field_76752_A = top;
        field_76753_B = filler;
    }
}
