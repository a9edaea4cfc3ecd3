/*
 * Checks the mod's rules without a running game: CaveConfigLoader reading files in a temporary
 * folder, CaveConfig.enabledIn, the noise shares of NoiseUtils, and CaveController carving through
 * a CaveTerrain the test supplies. The folder is an instance field, so each test gets its own and
 * its first load finds no file.
 */
package com.pellavo.bettercaves;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.pellavo.bettercaves.noise.NoiseUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The configuration, the dimension rule, the noise shares and CaveController used as a library. */
class CaveRulesTest {
    @TempDir File folder;

    String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void firstLoadWritesDefaultsThenEditsAndOverridesAreReadAndClamped() throws IOException {
        // Overrides sit in a bettercaves folder beside the main file, one per dimension, named by
        // its number.
        File main = new File(folder, "bettercaves.cfg"), override = new File(folder, "bettercaves/dimension-7.cfg");
        CaveConfigLoader.load(folder, 0);
        String defaults = read(main);
        assertTrue(defaults.contains("I:liquidAltitude=10") && defaults.contains("S:noiseType=CubicFractal")
                && defaults.contains("I:excludedDimensions <\n        -1\n        1\n     >"));
        // The replace calls must match the default text exactly; if a default changes they do
        // nothing and the asserts below fail.
        write(main, defaults.replace("I:liquidAltitude=10", "I:liquidAltitude=300").replace("D:caveSpawnChance=100.0", "D:caveSpawnChance=0"));
        write(override, "general {\n    B:ravines=false\n}\n");
        CaveConfig zero = CaveConfigLoader.load(folder, 0), seven = CaveConfigLoader.load(folder, 7);
        // The altitude of 300 is clamped to 255, the top of the 256-block column.
        assertEquals(255, zero.liquidAltitude);
        assertEquals(0, zero.caveChance);
        assertTrue(zero.ravines);
        // Dimension 7 takes ravines from its override and every other key, such as the cave chance
        // of 0, from the main file.
        assertFalse(seven.ravines);
        assertEquals(0, seven.caveChance);
        // Loading also writes the inherited values into the override file, the chance as 0.0.
        assertTrue(read(override).contains("D:caveSpawnChance=0.0"));
    }

    @Test
    void nonFiniteNumbersAndUnknownNamesAreRejected() throws IOException {
        File main = new File(folder, "bettercaves.cfg");
        // A NaN chance and a fractal name other than RigidMulti both throw at load instead of
        // being replaced by defaults.
        write(main, "regions {\n    D:caveSpawnChance=NaN\n}\n");
        assertThrows(IllegalArgumentException.class, () -> CaveConfigLoader.load(folder, 0));
        write(main, "simplex {\n    S:fractal=Ridged\n}\n");
        assertThrows(IllegalArgumentException.class, () -> CaveConfigLoader.load(folder, 0));
    }

    @Test
    void exclusionsBeatTheWhitelistAndGlobalDimensions() {
        CaveConfig config = new CaveConfig();
        assertTrue(config.enabledIn(0));
        assertFalse(config.enabledIn(2));
        config.globalDimensions = true;
        assertTrue(config.enabledIn(2));
        // Listing -1 with global dimensions on still leaves it off, as -1 is among the default
        // exclusions.
        config.dimensions = new int[] {-1};
        assertFalse(config.enabledIn(-1));
        // The master switch turns off even dimension 0.
        config.enabled = false;
        assertFalse(config.enabledIn(0));
    }

    @Test
    void noiseSharesAgreeWithOffsetsAndWithTheRegionsTheyMake() {
        // Taking the share below -1 as 0, this is SAMPLES[26214], since 0.4 × 65536 = 26214.4, the
        // value 40% of samples lie below.
        float forty = NoiseUtils.simplexNoiseOffsetByPercent(-1, 0.4F);
        assertEquals(0.4F, NoiseUtils.noiseToCDF(forty), 0.01F);
        // Stepping up 0.25 and back down returns within 0.01, as both steps read the same sorted
        // table.
        assertEquals(forty, NoiseUtils.simplexNoiseNegativeOffsetByPercent(NoiseUtils.simplexNoiseOffsetByPercent(forty, 0.25F), 0.25F), 0.01F);
        // 0.4 + 0.7 passes 1, and valueAt then returns exactly 1 instead of indexing past the
        // table.
        assertEquals(1, NoiseUtils.simplexNoiseOffsetByPercent(forty, 0.7F));
        CaveController controller = new CaveController(99, new CaveConfig());
        int water = 0;
        // Points 53 blocks apart over a 100 × 100 grid; the test counts liquidAt 1 as water and
        // expects about 40% of them, within 6 points.
        for (int x = 0; x < 100; x++) for (int z = 0; z < 100; z++) if (controller.liquidAt(x * 53, z * 53) == 1) water++;
        assertEquals(0.4, water / 10000.0, 0.06);
    }

    @Test
    void controllerCarvesACallersTerrainAndWithoutCaveRegionsOnlyCavernsBelow35() {
        CaveConfig config = new CaveConfig();
        // An array so the anonymous terrain can update it, since captured locals must be
        // effectively final.
        int[] deepest = {0};
        CaveTerrain terrain = new CaveTerrain() {
            public int surface(int x, int z) { return 64; }
            public boolean ocean(int x, int z) { return false; }
            public float oceanDistance(int x, int z) { return 1; }
            public void flattenBedrock() { }
            public void carve(int x, int y, int z, int liquid, boolean ocean) { deepest[0] = Math.max(deepest[0], y); }
        };
        // With defaults, chunk (0, 3) must get carving above y 35.
        new CaveController(12345, config).carve(terrain, 0, 3);
        assertTrue(deepest[0] > 35);
        config.caveChance = 0;
        config.surfaceCaves = false;
        CaveController caverns = new CaveController(12345, config);
        // With no cave chance and surface caves off, caveTypeAt gives -1 at every sampled point.
        for (int x = 0; x < 1000; x += 7) assertEquals(-1, caverns.caveTypeAt(x, x * 3));
        deepest[0] = 0;
        caverns.carve(terrain, 0, 3);
        // Only caverns remain, so the highest carved y must lie between 1 and 35.
        assertTrue(deepest[0] > 0 && deepest[0] <= 35);
    }
}
