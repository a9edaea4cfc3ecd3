// Does the game's part for Quill's Better Caves where Minecraft and Forge are stand-ins (stubs/): loads the mod,
// fills a few overworld chunks, carves them with the generators the mod hands back, runs /bettercaves, unloads.
package example;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import com.pellavo.bettercaves.BetterCaves;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.command.ICommand;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.chunk.ChunkPrimer;
import net.minecraft.world.gen.ChunkGeneratorOverworld;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraft.world.gen.MapGenBase;
import net.minecraft.world.gen.MapGenCaves;
import net.minecraft.world.gen.MapGenRavine;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.terraingen.InitMapGenEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

/**
 * Holds only static state: the blocks, biomes and counted states are built once when the class
 * loads, then main runs load, world, generation, counting and the command in that order.
 */
public final class ExampleGame {
    /**
     * GRASS and DIRT are separate Block objects with one material, so their states are separate
     * objects, which the == comparison in count tells apart.
     */
    public static final Block GRASS = new Block(Material.field_151578_c);
    public static final Block DIRT = new Block(Material.field_151578_c);
    public static final Biome PLAINS = new Biome(GRASS.func_176223_P(), DIRT.func_176223_P());
    public static final Biome OCEAN = new Biome(Blocks.field_150354_m.func_176223_P(), Blocks.field_150354_m.func_176223_P());
    /**
     * Metadata 5 gives a state object other than field_150348_b's default, which chunk fills with,
     * so only blocks carved to exactly this state count.
     */
    public static final IBlockState ANDESITE = Blocks.field_150348_b.func_176203_a(5);
    /**
     * Read in parallel with COUNTED by index up to NAMES.length, so both arrays must keep one
     * length and one order.
     */
    private static final String[] NAMES = {"air", "water", "lava", "magma", "obsidian", "andesite"};
    private static final IBlockState[] COUNTED = {Blocks.field_150350_a.func_176223_P(), Blocks.field_150355_j.func_176223_P(),
            Blocks.field_150353_l.func_176223_P(), Blocks.field_189877_df.func_176223_P(), Blocks.field_150343_Z.func_176223_P(), ANDESITE};

    static {
        // Runs at class load, so OCEAN already carries the OCEAN type before main creates the mod
        // or carves a chunk.
        BiomeDictionary.addTypes(OCEAN, BiomeDictionary.Type.OCEAN);
    }

    private ExampleGame() {
    }

    /** Arguments: seed (12345) and dimension (0). */
    public static void main(String[] args) {
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        long seed = args.length > 0 ? Long.parseLong(args[0]) : 12345;
        int dimension = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        BetterCaves mod = new BetterCaves();
        MapGenBase[] carvers = load(mod, new File("run/config"));
        WorldServer world = world(seed, dimension, new ChunkGeneratorOverworld());
        // Chunks -2 and -1 cover block x -32 to -1, which the biome lambda and chunk both treat as
        // ocean; chunks 0 and 1 are plains.
        for (int chunkX = -2; chunkX < 2; chunkX++) {
            StringBuilder line = new StringBuilder("chunk " + chunkX + ",0 (" + (chunkX < 0 ? "ocean" : "plains") + "):");
            // before comes from the same seeded Random as generate's starting chunk, so every
            // difference between the two is the carvers' work.
            ChunkPrimer before = chunk(chunkX, 0), after = generate(world, carvers, chunkX, 0);
            for (int i = 0; i < NAMES.length; i++) line.append(' ').append(NAMES[i]).append(' ').append(count(before, after, COUNTED[i]));
            System.out.println(line);
        }
        Map<String, ICommand> commands = new HashMap<>();
        mod.serverStarting(new FMLServerStartingEvent(commands));
        // If the mod registers no bettercaves command, get returns null and this call throws
        // NullPointerException.
        commands.get("bettercaves").func_184881_a(new MinecraftServer(),
                message -> System.out.println(((TextComponentString) message).func_150265_g()), new String[0]);
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(world));
    }

    /** Pre-initialises the mod with a config folder; returns the cave and ravine generators it hands back. */
    public static MapGenBase[] load(BetterCaves mod, File config) {
        mod.preInit(new FMLPreInitializationEvent(config));
        // If nothing on the terrain bus replaces them, the vanilla MapGenCaves and MapGenRavine
        // come back; this array order is the order generate runs them in.
        return new MapGenBase[] {init(InitMapGenEvent.EventType.CAVE, new MapGenCaves()), init(InitMapGenEvent.EventType.RAVINE, new MapGenRavine())};
    }

    private static MapGenBase init(InitMapGenEvent.EventType type, MapGenBase vanilla) {
        InitMapGenEvent event = new InitMapGenEvent(type, vanilla);
        MinecraftForge.TERRAIN_GEN_BUS.post(event);
        // The event starts out holding the vanilla generator, so this returns the last generator a
        // listener set, or the vanilla one.
        return event.getNewGen();
    }

    /** Ocean where x < 0, plains elsewhere. */
    public static WorldServer world(long seed, int dimension, IChunkGenerator generator) {
        // The lambda gets block coordinates, so block x -1 is ocean and block x 0 is plains,
        // whatever z is.
        return new WorldServer(seed, dimension, new BiomeProvider((x, z) -> x < 0 ? OCEAN : PLAINS), generator);
    }

    /** A chunk before carving: bedrock at 0 and unevenly at 1-4, stone, then dirt and grass to 64, or sand and water to sea level. */
    public static ChunkPrimer chunk(int chunkX, int chunkZ) {
        ChunkPrimer primer = new ChunkPrimer();
        // Seeded only from the chunk coordinates, so every call for one chunk builds identical
        // blocks, which count relies on.
        Random random = new Random(chunkX * 341873128712L + chunkZ * 132897987541L);
        boolean ocean = chunkX < 0;
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y <= 64; y++) {
            // nextInt runs for every y, 65 draws per column, so y 0 always gets field_150357_h and
            // y 3 only when it draws 3 or 4, a 2 in 5 chance; ocean columns then take
            // field_150348_b to 44, field_150354_m to 48 and field_150355_j to 62, and leave 63
            // and 64 unset.
            Block block = y <= random.nextInt(5) ? Blocks.field_150357_h : y <= (ocean ? 44 : 60) ? Blocks.field_150348_b
                    : ocean ? (y <= 48 ? Blocks.field_150354_m : y < 63 ? Blocks.field_150355_j : null) : y < 64 ? DIRT : GRASS;
            if (block != null) primer.func_177855_a(x, y, z, block.func_176223_P());
        }
        return primer;
    }

    /** Fills a chunk and runs the cave generator, then the ravine generator, on it, as the overworld generator does. */
    public static ChunkPrimer generate(WorldServer world, MapGenBase[] carvers, int chunkX, int chunkZ) {
        ChunkPrimer primer = chunk(chunkX, chunkZ);
        // Each carver changes the one primer in place, in array order, so the ravine generator
        // sees what the cave generator left.
        for (MapGenBase carver : carvers) carver.func_186125_a(world, chunkX, chunkZ, primer);
        return primer;
    }

    /** How many blocks became the given state. */
    public static int count(ChunkPrimer before, ChunkPrimer after, IBlockState state) {
        int count = 0;
        // Scans all 256 heights; a state present before carving, such as the ocean's
        // field_150355_j, is not counted again.
        for (int x = 0; x < 16; x++) for (int y = 0; y < 256; y++) for (int z = 0; z < 16; z++)
            if (after.func_177856_a(x, y, z) == state && before.func_177856_a(x, y, z) != state) count++;
        return count;
    }
}
