// Stand-in for Minecraft 1.12.2's BlockSand: metadata 0 is sand, 1 red sand.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyEnum;

public class BlockSand extends Block {
    public static final PropertyEnum<EnumType> field_176504_a = new PropertyEnum<>();

    public BlockSand() {
        super(new Material(true));
    }

    @Override
    protected Comparable<?> value(int meta) {
        // Metadata above 1 throws here; Minecraft's BlockSand falls back to sand.
        return EnumType.values()[meta];
    }

    public enum EnumType { SAND, RED_SAND }
}
