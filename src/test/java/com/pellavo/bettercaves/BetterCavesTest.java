/*
 * Drives the mod through ExampleGame's world and chunk generation: load runs once per class and
 * returns the carvers the mod hands back, used here as carvers[0] for caves and carvers[1] for
 * ravines. Before each test the main config file is deleted, so every test starts on default
 * settings, and settings writes that same file. The tests expect a file written after load to
 * change what the carvers do on the next generate. Every world uses seed 12345, so chunks from
 * separate runs can be compared array to array. Vanilla output here means MapGenCaves and
 * MapGenRavine as shown, run alone.
 */
package com.pellavo.bettercaves;

import static example.ExampleGame.chunk;
import static example.ExampleGame.count;
import static example.ExampleGame.generate;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import example.ExampleGame;
import net.minecraft.block.state.IBlockState;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommand;
import net.minecraft.init.Blocks;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.ChunkPrimer;
import net.minecraft.world.gen.ChunkGeneratorOverworld;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraft.world.gen.MapGenBase;
import net.minecraft.world.gen.MapGenCaves;
import net.minecraft.world.gen.MapGenRavine;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's jobs as the game joins them: one preInit, the generators InitMapGenEvent hands back, worlds from stubs/. */
class BetterCavesTest {
    static final IBlockState AIR = Blocks.field_150350_a.func_176223_P(), WATER = Blocks.field_150355_j.func_176223_P(),
            LAVA = Blocks.field_150353_l.func_176223_P(), OBSIDIAN = Blocks.field_150343_Z.func_176223_P();

    /**
     * Static so that load and the per-test reset share one folder; JUnit fills a static TempDir
     * before any BeforeAll method runs.
     */
    @TempDir static File config;
    static MapGenBase[] carvers;

    @BeforeAll
    static void load() {
        carvers = ExampleGame.load(new BetterCaves(), config);
    }

    @BeforeEach
    void defaults() {
        // Without this, settings written by one test would carry into the next, and JUnit does not
        // fix the order of tests.
        new File(config, "bettercaves.cfg").delete();
    }

    static void settings(String text) throws IOException {
        Files.write(new File(config, "bettercaves.cfg").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Dimension 0 is enabled by default and -1 excluded; the overworld generator is the one the
     * mod is expected to carve for.
     */
    static WorldServer world(int dimension) {
        return ExampleGame.world(12345, dimension, new ChunkGeneratorOverworld());
    }

    static IBlockState[] blocks(ChunkPrimer primer) {
        IBlockState[] states = new IBlockState[65536];
        // Unpacks i the way ChunkPrimer packs x << 12 | z << 8 | y, so states[i] matches the
        // primer's own slot; i = 4353 gives x 1, z 1, y 1.
        for (int i = 0; i < states.length; i++) states[i] = primer.func_177856_a(i >> 12, i & 255, i >> 8 & 15);
        return states;
    }

    static ChunkPrimer carve(MapGenBase carver, WorldServer world, int chunkX) {
        return generate(world, new MapGenBase[] {carver}, chunkX, 0);
    }

    @Test
    void cavesCarveStoneIntoAirTheSameForTheSameSeedOverFlatBedrock() {
        ChunkPrimer carved = carve(carvers[0], world(0), 1);
        assertTrue(count(chunk(1, 0), carved, AIR) > 1000);
        // A second run in a fresh world with the same seed must give identical blocks, so the
        // carvers may keep no state that changes the result.
        assertArrayEquals(blocks(carved), blocks(carve(carvers[0], world(0), 1)));
        // No bedrock may remain in layers y 1 to 4 after carving.
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 1; y < 5; y++)
            assertTrue(carved.func_177856_a(x, y, z).func_177230_c() != Blocks.field_150357_h);
    }

    @Test
    void excludedDimensionsOtherGeneratorsAndBrokenSettingsStayVanilla() throws IOException {
        // The reference is the vanilla carvers run alone; each case below must match it block for
        // block.
        ChunkPrimer vanilla = generate(world(-1), new MapGenBase[] {new MapGenCaves(), new MapGenRavine()}, 1, 0);
        assertArrayEquals(blocks(vanilla), blocks(generate(world(-1), carvers, 1, 0)));
        // An empty generator is not the overworld one, so carving is expected to go to the vanilla
        // carvers.
        IChunkGenerator other = new IChunkGenerator() { };
        assertArrayEquals(blocks(vanilla), blocks(generate(ExampleGame.world(12345, 0, other), carvers, 1, 0)));
        // A misspelt noise type makes the settings unreadable, and the carvers are expected to
        // fall back to vanilla instead of failing generation.
        settings("cubic {\n    S:noiseType=CubicFractl\n}\n");
        assertArrayEquals(blocks(vanilla), blocks(generate(world(0), carvers, 1, 0)));
    }

    @Test
    void ravinesFollowTheTerrainRulesAndCanBeTurnedOff() throws IOException {
        ChunkPrimer carved = carve(carvers[1], world(0), 1);
        assertTrue(count(chunk(1, 0), carved, AIR) > 0);
        assertTrue(count(chunk(1, 0), carved, LAVA) + count(chunk(1, 0), carved, WATER) > 0);
        // With the default liquid altitude of 10, nothing at y 1 to 10 may be left as air.
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 1; y <= 10; y++)
            assertTrue(carved.func_177856_a(x, y, z) != AIR);
        settings("general {\n    B:ravines=false\n}\n");
        // Turned off, the ravine carver must leave the chunk exactly as chunk(1, 0) built it.
        assertArrayEquals(blocks(chunk(1, 0)), blocks(carve(carvers[1], world(0), 1)));
    }

    @Test
    void liquidsFollowTheirRegionsAndBlocksAndOceansFlood() throws IOException {
        settings("regions {\n    D:waterSpawnChance=0\n}\n");
        ChunkPrimer lava = generate(world(0), carvers, 1, 0);
        assertEquals(0, count(chunk(1, 0), lava, WATER));
        assertTrue(count(chunk(1, 0), lava, LAVA) > 0);
        settings("regions {\n    D:waterSpawnChance=100\n}\n");
        ChunkPrimer water = generate(world(0), carvers, 1, 0);
        assertEquals(0, count(chunk(1, 0), water, LAVA));
        assertTrue(count(chunk(1, 0), water, WATER) > 0);
        // Chunk -2 is expected to lie under ocean, where flooding leaves no air at all.
        ChunkPrimer ocean = generate(world(0), carvers, -2, 0);
        assertEquals(0, count(chunk(-2, 0), ocean, AIR));
        assertTrue(count(chunk(-2, 0), ocean, WATER) > 0);
        settings("general {\n    S:lavaBlock=minecraft:obsidian\n}\nregions {\n    D:waterSpawnChance=0\n}\n");
        ChunkPrimer obsidian = generate(world(0), carvers, 1, 0);
        // Obsidian must take exactly the places lava had, one block for one.
        assertEquals(count(chunk(1, 0), lava, LAVA), count(chunk(1, 0), obsidian, OBSIDIAN));
        settings("general {\n    S:lavaBlock=minecraft:no_such_block\n}\nregions {\n    D:waterSpawnChance=0\n}\n");
        // An unknown block name falls back to lava, giving the very same chunk as the first run.
        assertArrayEquals(blocks(lava), blocks(generate(world(0), carvers, 1, 0)));
    }

    @Test
    void commandAnswersEveryPlayerUnderItsAlias() {
        Map<String, ICommand> commands = new HashMap<>();
        // The event records registrations in the map, so both names can be looked up afterwards.
        new BetterCaves().serverStarting(new FMLServerStartingEvent(commands));
        ICommand command = commands.get("quillslegacy");
        assertSame(commands.get("bettercaves"), command);
        // Level 0 lets any player run it; CommandBase's own level is 4, so the command must
        // override it.
        assertEquals(0, ((CommandBase) command).func_82362_a());
        List<String> sent = new ArrayList<>();
        // A null server is enough here, and a lambda serves as sender because ICommandSender
        // declares one method.
        command.func_184881_a(null, message -> sent.add(((TextComponentString) message).func_150265_g()), new String[0]);
        assertTrue(sent.get(0).startsWith("Quill's Better Caves: "));
    }
}
