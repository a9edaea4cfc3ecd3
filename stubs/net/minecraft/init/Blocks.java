// Stand-in for Minecraft 1.12.2's Blocks: each block the mod names, registered under its "minecraft:" name.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSand;
import net.minecraft.block.material.Material;

public class Blocks {
    /** Solid materials the mod does not name (gravel, snow, ice, mycelium). */
    private static final Material OTHER = new Material(true);

    public static final Block field_150350_a = register("air", new Block(new Material(false)));
    public static final Block field_150348_b = register("stone", new Block(Material.field_151576_e));
    public static final Block field_150357_h = register("bedrock", new Block(Material.field_151576_e));
    public static final Block field_150355_j = register("water", new Block(Material.field_151586_h));
    public static final Block field_150353_l = register("lava", new Block(Material.field_151587_i));
    public static final Block field_150354_m = register("sand", new BlockSand());
    /**
     * Gravel, snow, packed ice and mycelium share one material here, unlike Minecraft, where each
     * has its own.
     */
    public static final Block field_150351_n = register("gravel", new Block(OTHER));
    public static final Block field_150343_Z = register("obsidian", new Block(Material.field_151576_e));
    public static final Block field_150322_A = register("sandstone", new Block(Material.field_151576_e));
    public static final Block field_180395_cM = register("red_sandstone", new Block(Material.field_151576_e));
    public static final Block field_189877_df = register("magma", new Block(Material.field_151576_e));
    public static final Block field_150433_aE = register("snow", new Block(OTHER));
    public static final Block field_150403_cj = register("packed_ice", new Block(OTHER));
    public static final Block field_150391_bh = register("mycelium", new Block(OTHER));
    public static final Block field_150458_ak = register("farmland", new Block(Material.field_151578_c));

    private static Block register(String name, Block block) {
        block.setRegistryName("minecraft:" + name);
        Block.field_149771_c.func_82595_a(block.getRegistryName(), block);
        return block;
    }
}
