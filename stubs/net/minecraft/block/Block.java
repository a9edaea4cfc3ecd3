// Stand-in for Minecraft/Forge 1.12.2's Block: a material, one state per metadata value, and the registry.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespacedDefaultedByKey;

public class Block {
    public static final RegistryNamespacedDefaultedByKey<ResourceLocation, Block> field_149771_c = new RegistryNamespacedDefaultedByKey<>();

    private final Material material;
    private final IBlockState[] states = new IBlockState[16];
    private ResourceLocation registryName;

    public Block(Material material) {
        this.material = material;
    }

    public final Block setRegistryName(String name) {
        registryName = new ResourceLocation(name);
        return this;
    }

    public final ResourceLocation getRegistryName() {
        return registryName;
    }

    public IBlockState func_176223_P() {
        return func_176203_a(0);
    }

    public IBlockState func_176203_a(int meta) {
        if (states[meta] == null) states[meta] = new State(meta);
        return states[meta];
    }

    /** The value a property has at this metadata; blocks with properties override it. */
    protected Comparable<?> value(int meta) {
        return null;
    }

    private final class State implements IBlockState {
        private final int meta;

        State(int meta) {
            this.meta = meta;
        }

        @Override public Block func_177230_c() { return Block.this; }
        @Override public Material func_185904_a() { return material; }

        /**
         * The property argument is ignored here and value(meta) returned, null by default, whereas
         * Minecraft's states throw IllegalArgumentException for a property the block lacks.
         */
        @SuppressWarnings("unchecked")
        @Override public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) { return (T) value(meta); }
    }
}
