// Stand-in for Minecraft/Forge 1.12.2's WorldProvider.
package net.minecraft.world;

public class WorldProvider {
    private final int dimension;

    public WorldProvider(int dimension) {
        this.dimension = dimension;
    }

    public int getDimension() { return dimension; }
}
