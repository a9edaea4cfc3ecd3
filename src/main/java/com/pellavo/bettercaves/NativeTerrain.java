/*
 * Carves caves into one chunk's ChunkPrimer and answers terrain questions for the carver. The
 * constructor runs first and reads the untouched primer once. It records, for each column, where
 * water is and the highest block whose material passes the func_76230_c test. It also samples
 * biomes over a 20x20 area that reaches two blocks past the chunk on every side, so ocean and
 * biome lookups work at offsets from -2 to 17. Later carve calls share two bit masks, so each
 * position is carved at most once. Liquid states come in from a Liquids object that is resolved
 * once per world.
 */
package com.pellavo.bettercaves;

import java.util.BitSet;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSand;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.ChunkPrimer;
import net.minecraftforge.common.BiomeDictionary;

final class NativeTerrain implements CaveTerrain {
    private final CaveConfig config;
    private final CaveController controller;
    private final int chunkX;
    private final int chunkZ;
    private final int seaLevel;
    /**
     * Column heights, indexed x | z << 4. A value of 0 means no matching block was found, or the
     * match was at y = 0.
     */
    private final int[] surfaces = new int[16 * 16];
    /**
     * Row-major 20x20 grid whose origin is two blocks before the chunk in x and z, so chunk x maps
     * to grid column x + 2.
     */
    private final boolean[] oceans = new boolean[20 * 20];
    /**
     * Water positions taken from the primer at construction. Carving never updates this set, so
     * later checks see the terrain as it was before any carving.
     */
    private final BitSet water = new BitSet(16 * 16 * 256);
    /**
     * Carve-once masks indexed x | z << 4 | y << 8. This layout differs from index(), but every
     * position still fits within the 65536 bits.
     */
    private final BitSet airMask = new BitSet(16 * 16 * 256);
    private final BitSet liquidMask = new BitSet(16 * 16 * 256);
    private final ChunkPrimer primer;
    private final IBlockState lava;
    private final IBlockState liquidWater;
    private final Biome[] biomes;

    /** Per-world block states prevent repeated registry lookups in this hot generation path. */
    static final class Liquids {
        final IBlockState lava;
        final IBlockState water;

        Liquids(CaveConfig config) {
            lava = resolve(config.lavaBlock, Blocks.field_150353_l);
            water = resolve(config.waterBlock, Blocks.field_150355_j);
        }
    }

    NativeTerrain(World world, int chunkX, int chunkZ, ChunkPrimer primer, CaveConfig config,
            CaveController controller, Liquids liquids) {
        this.config = config;
        this.controller = controller;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        this.primer = primer;
        seaLevel = world.func_181545_F();
        lava = liquids.lava;
        liquidWater = liquids.water;
        // The area starts two blocks before the chunk origin and spans 20 blocks, which gives
        // ocean() and biome() their two-block margin.
        biomes = world.func_72959_q().func_76933_b(null, chunkX * 16 - 2, chunkZ * 16 - 2, 20, 20);
        for (int i = 0; i < oceans.length; i++) {
            oceans[i] = BiomeDictionary.hasType(biomes[i], BiomeDictionary.Type.OCEAN);
        }
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int surface = 0;
                // Scans each column from the top down, so the first match found is the highest
                // one.
                for (int y = 255; y >= 0; y--) {
                    Block block = block(x, y, z);
                    if (block.func_176223_P().func_185904_a() == Material.field_151586_h) {
                        water.set(index(x, y, z));
                    }
                    // A height of 0 doubles as "not found yet", so a match at y = 0 cannot be told
                    // apart from no match at all.
                    if (surface == 0 && block.func_176223_P().func_185904_a().func_76230_c()) {
                        surface = y;
                    }
                }
                surfaces[x | z << 4] = surface;
            }
        }
    }

    /**
     * Packs y into the low 8 bits, then z and x. For example, x=1, z=2, y=3 gives 4096 + 512 + 3 =
     * 4611.
     */
    private static int index(int x, int y, int z) { return x << 12 | z << 8 | y; }
    private Block block(int x, int y, int z) {
        return y < 0 || y > 255 ? Blocks.field_150350_a : primer.func_177856_a(x, y, z).func_177230_c();
    }
    private void set(int x, int y, int z, Block block) { primer.func_177855_a(x, y, z, block.func_176223_P()); }
    private void set(int x, int y, int z, IBlockState state) { primer.func_177855_a(x, y, z, state); }

    /**
     * Falls back when the name is malformed, which the catch handles, or when the registry has no
     * such key. A warning is logged each time this happens.
     */
    private static IBlockState resolve(String name, Block fallback) {
        try {
            ResourceLocation key = new ResourceLocation(name);
            if (Block.field_149771_c.func_148741_d(key)) return Block.field_149771_c.func_82594_a(key).func_176223_P();
        } catch (IllegalArgumentException ignored) {
        }
        NativeHooks.LOG.warn("Unknown Better Caves liquid '{}'; using {}", name, fallback.getRegistryName());
        return fallback.func_176223_P();
    }

    public int surface(int x, int z) { return surfaces[x | z << 4]; }
    public boolean ocean(int x, int z) { return oceans[x + 2 + (z + 2) * 20]; }

    /**
     * Returns the Manhattan distance, within the 5x5 window, to the nearest column whose ocean
     * flag differs, capped at 4 and divided by 4. For example, a differing neighbour at dx=1 gives
     * 0.25. The centre always matches itself, so the smallest possible result is 0.25, and no
     * difference at all gives 1.
     */
    public float oceanDistance(int x, int z) {
        boolean ocean = ocean(x, z);
        int distance = 4;
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
            if (ocean(x + dx, z + dz) != ocean) distance = Math.min(distance, Math.abs(dx) + Math.abs(dz));
        }
        return distance / 4F;
    }

    public void flattenBedrock() {
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            // Replace the uneven bedrock in layers 1-4 with filler, then lay a flat bedrock band.
            for (int y = 1; y < 5; y++) if (block(x, y, z) == Blocks.field_150357_h) set(x, y, z, biome(x, z).field_76753_B);
            // Layer 0 is never touched. If bedrockWidth is 1 or less, no band is laid, and layers
            // 1 to 4 keep the filler.
            for (int y = 1; y < config.bedrockWidth; y++) set(x, y, z, Blocks.field_150357_h);
        }
    }

    private Biome biome(int x, int z) { return biomes[x + 2 + (z + 2) * 20]; }

    /**
     * Rejection checks run before acceptance checks, so a rejected block or block-above wins even
     * when a later rule would accept it.
     */
    private boolean carvable(Block target, Block above, int x, int z, boolean flooded) {
        if (target == Blocks.field_150357_h || target == Blocks.field_150458_ak || above.func_176223_P().func_185904_a() == Material.field_151575_d) return false;
        if (target.func_176223_P().func_185904_a() == Material.field_151575_d || target.func_176223_P().func_185904_a() == Material.field_151584_j) return false;
        if (target == biome(x, z).field_76752_A.func_177230_c() || target == biome(x, z).field_76753_B.func_177230_c()) return true;
        Material material = target.func_176223_P().func_185904_a();
        if (material == Material.field_151576_e || material == Material.field_151571_B || material == Material.field_151578_c) return true;
        if (target == Blocks.field_150433_aE || target == Blocks.field_150403_cj || target == Blocks.field_150391_bh) return true;
        // Only flooded carving may replace these, so water-filled tunnels can pass through open or
        // liquid space.
        if (flooded && (target == Blocks.field_150350_a || material == Material.field_151586_h || material == Material.field_151587_i
                || target == Blocks.field_150354_m || target == Blocks.field_150351_n)) return true;
        // These two blocks are carved in dry tunnels only when the block above is not water
        // material.
        return (target == Blocks.field_150354_m || target == Blocks.field_150351_n)
                && above.func_176223_P().func_185904_a() != Material.field_151586_h;
    }

    /**
     * Checks the block above and the four horizontal neighbours, but not the block below. The
     * bounds tests keep lookups inside this chunk.
     */
    private boolean waterAdjacent(int x, int y, int z) {
        return y < 255 && water.get(index(x, y + 1, z))
                || x > 0 && water.get(index(x - 1, y, z)) || x < 15 && water.get(index(x + 1, y, z))
                || z > 0 && water.get(index(x, y, z - 1)) || z < 15 && water.get(index(x, y, z + 1));
    }

    public void carve(int x, int y, int z, int liquid, boolean flooded) {
        // Rejects heights outside 1 to 255, flooded carving at or above sea level, and liquid -1
        // at or below liquidAltitude.
        if (y < 1 || y > 255 || flooded && y >= seaLevel || liquid == -1 && y <= config.liquidAltitude) return;
        int bit = x | z << 4 | y << 8;
        // Skips positions already carved, so overlapping tunnels do not rewrite blocks.
        if (airMask.get(bit) || liquidMask.get(bit)) return;
        Block target = block(x, y, z);
        Block above = block(x, y + 1, z);
        if (!carvable(target, above, x, z, flooded)) return;
        // Keeps dry tunnels above liquidAltitude from opening next to water recorded at
        // construction.
        if (!flooded && y > config.liquidAltitude && waterAdjacent(x, y, z)) return;
        (flooded ? liquidMask : airMask).set(bit);

        // In flooded carving with liquid 0, when lava resolved to the default lava block, the
        // layer just above liquidAltitude gets a cap instead.
        if (flooded && liquid == 0 && lava.func_177230_c() == Blocks.field_150353_l && y == config.liquidAltitude + 1) {
            // Hashes the seed with world x and z, so each column's choice is the same on every
            // run. When the low two bits are 0 (1 in 4 columns), the first block is chosen.
            long hash = CaveController.mix(controller.seed ^ (chunkX * 16 + x) * 341873128712L
                    ^ (chunkZ * 16 + z) * 132897987541L);
            set(x, y, z, (hash & 3L) == 0 ? Blocks.field_189877_df : Blocks.field_150343_Z);
        } else if (y <= config.liquidAltitude) {
            set(x, y, z, liquid == 1 ? liquidWater : lava);
        } else {
            // When carving exposes a top block that sits on filler, the filler below is turned
            // into the top block.
            if (!flooded && target == biome(x, z).field_76752_A.func_177230_c()
                    && block(x, y - 1, z) == biome(x, z).field_76753_B.func_177230_c()) {
                set(x, y - 1, z, biome(x, z).field_76752_A);
            }
            // Replaces the block above when it is the one read through the BlockSand variant
            // property, picking one of two blocks by that variant.
            if (!flooded && above == Blocks.field_150354_m) {
                set(x, y + 1, z, primer.func_177856_a(x, y + 1, z).func_177229_b(BlockSand.field_176504_a)
                        == BlockSand.EnumType.RED_SAND ? Blocks.field_180395_cM : Blocks.field_150322_A);
            }
            // Metadata 5 of the replacement block is used when gravel replacement is enabled.
            if (config.replaceGravel && above == Blocks.field_150351_n) {
                set(x, y + 1, z, Blocks.field_150348_b.func_176203_a(5));
            }
            // Above liquidAltitude, flooded tunnels always get the default water block here, not
            // the configured liquidWater.
            if (flooded) set(x, y, z, Blocks.field_150355_j);
            else set(x, y, z, Blocks.field_150350_a);
        }
    }
}
