// Stand-in for Minecraft 1.12.2's World: its seed, sea level, biomes and provider.
package net.minecraft.world;

import net.minecraft.world.biome.BiomeProvider;

public abstract class World {
    public final WorldProvider field_73011_w;
    private final long seed;
    private final BiomeProvider biomes;

    protected World(long seed, WorldProvider provider, BiomeProvider biomes) {
        this.seed = seed;
        this.field_73011_w = provider;
        this.biomes = biomes;
    }

    public long func_72905_C() { return seed; }
    /**
     * Fixed at 63 here; Minecraft's World lets sea level change.
     */
    public int func_181545_F() { return 63; }
    public BiomeProvider func_72959_q() { return biomes; }
}
