/*
 * Builds a CaveConfig for one dimension from Forge configuration files. load starts from the
 * built-in defaults, applies the shared file, then applies an optional per-dimension file over the
 * result. Every read passes the current field value as the default, so a key missing from a file
 * leaves the earlier value in place, and Forge adds that key with the value to the file. Numeric
 * values are clamped into fixed ranges, non-finite numbers and unknown enum names throw, and
 * changed files are written back to disk.
 */
package com.pellavo.bettercaves;

import com.pellavo.bettercaves.noise.FastNoise;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/** Reads the Forge configuration files into per-dimension cave settings. */
final class CaveConfigLoader {
    private CaveConfigLoader() {}

    /**
     * Returns a fresh CaveConfig on each call, so dimensions never share mutable state. Values
     * from bettercaves.cfg become the defaults for the dimension file, which therefore only needs
     * the keys it wants to change.
     */
    static CaveConfig load(File folder, int dimension) {
        CaveConfig config = new CaveConfig();
        read(new File(folder, "bettercaves.cfg"), config);
        // For dimension -1 this resolves to folder/bettercaves/dimension--1.cfg; the override is
        // applied only if it exists as a regular file, so no empty override files are created.
        File override = new File(new File(folder, "bettercaves"), "dimension-" + dimension + ".cfg");
        if (override.isFile()) read(override, config);
        return config;
    }

    /**
     * Fields are read in order, and that order matters because some lower bounds come from fields
     * already read in the same pass.
     */
    private static void read(File file, CaveConfig c) {
        Configuration f = new Configuration(file);
        f.load();
        c.enabled = bool(f, "general", "enabled", c.enabled);
        c.globalDimensions = bool(f, "general", "globalDimensions", c.globalDimensions);
        c.dimensions = f.get("general", "dimensions", c.dimensions, "Numeric dimension whitelist. Default overworld only.").getIntList();
        c.excludedDimensions = f.get("general", "excludedDimensions", c.excludedDimensions, "Exclusions take precedence over the whitelist and globalDimensions.").getIntList();
        c.flooded = bool(f, "general", "floodedUnderground", c.flooded);
        c.ravines = bool(f, "general", "ravines", c.ravines);
        c.floodedRavines = bool(f, "general", "floodedRavines", c.floodedRavines);
        c.overrideSurface = bool(f, "general", "overrideSurfaceDetection", c.overrideSurface);
        c.replaceGravel = bool(f, "general", "replaceFloatingGravel", c.replaceGravel);
        c.flattenBedrock = bool(f, "general", "flattenBedrock", c.flattenBedrock);
        c.bedrockWidth = integer(f, "general", "bedrockWidth", c.bedrockWidth, 0, 256);
        c.liquidAltitude = integer(f, "general", "liquidAltitude", c.liquidAltitude, 0, 255);
        c.lavaBlock = f.get("general", "lavaBlock", c.lavaBlock).getString();
        c.waterBlock = f.get("general", "waterBlock", c.waterBlock).getString();
        c.caveChance = number(f, "regions", "caveSpawnChance", c.caveChance, 0, 100);
        c.cavernChance = number(f, "regions", "cavernSpawnChance", c.cavernChance, 0, 100);
        c.waterChance = number(f, "regions", "waterSpawnChance", c.waterChance, 0, 100);
        c.caveRegionFrequency = number(f, "regions", "caveFrequency", c.caveRegionFrequency, 0, 0.05F);
        c.cavernRegionFrequency = number(f, "regions", "cavernFrequency", c.cavernRegionFrequency, 0, 0.05F);
        c.waterRegionFrequency = number(f, "regions", "waterFrequency", c.waterRegionFrequency, 0, 0.05F);
        c.surfaceCaves = bool(f, "surface", "enabled", c.surfaceCaves);
        c.surfaceBottom = integer(f, "surface", "bottom", c.surfaceBottom, 0, 255);
        // The minimum is surfaceBottom as just read, so top can never fall below bottom: with
        // bottom 60 and a stored top of 50, integer returns 60.
        c.surfaceTop = integer(f, "surface", "top", c.surfaceTop, c.surfaceBottom, 255);
        c.surfaceDensity = integer(f, "surface", "density", c.surfaceDensity, 0, 100);
        c.vanillaPriority = integer(f, "vanilla", "priority", c.vanillaPriority, 0, 10);
        c.vanillaBottom = integer(f, "vanilla", "bottom", c.vanillaBottom, 0, 255);
        c.vanillaTop = integer(f, "vanilla", "top", c.vanillaTop, c.vanillaBottom, 255);
        c.vanillaDensity = integer(f, "vanilla", "density", c.vanillaDensity, 0, 100);
        shape(f, "cubic", c.cubic);
        shape(f, "simplex", c.simplex);
        shape(f, "liquidCavern", c.liquid);
        shape(f, "flooredCavern", c.floored);
        // Properties that get had to create are written out here, so a missing file or key is
        // filled in with the current values.
        if (f.hasChanged()) f.save();
    }

    /**
     * Reads bottom before top for the same reason as the surface and vanilla ranges: top is
     * clamped to at least the new bottom.
     */
    private static void shape(Configuration f, String category, CaveConfig.Shape s) {
        s.bottom = integer(f, category, "bottom", s.bottom, 0, 255);
        s.top = integer(f, category, "top", s.top, s.bottom, 255);
        s.priority = integer(f, category, "priority", s.priority, 0, 10);
        s.cutoff = integer(f, category, "surfaceCutoff", s.cutoff, 0, 255);
        s.vertical = number(f, category, "verticalCompression", s.vertical, 0, 100);
        s.horizontal = number(f, category, "horizontalCompression", s.horizontal, 0, 100);
        s.threshold = number(f, category, "threshold", s.threshold, -1, 1);
        s.octaves = integer(f, category, "octaves", s.octaves, 1, 10);
        s.generators = integer(f, category, "generators", s.generators, 1, 8);
        s.gain = number(f, category, "gain", s.gain, 0, 1);
        s.frequency = number(f, category, "frequency", s.frequency, 0, 1);
        s.adjust = bool(f, category, "verticalAdjustment", s.adjust);
        s.adjustOne = number(f, category, "adjustOne", s.adjustOne, 0, 1);
        s.adjustTwo = number(f, category, "adjustTwo", s.adjustTwo, 0, 1);
        s.openSimplex = bool(f, category, "openSimplex", s.openSimplex);
        s.noiseType = choice(f, category, "noiseType", s.noiseType, FastNoise.NoiseType.class);
        s.fractal = choice(f, category, "fractal", s.fractal, FastNoise.FractalType.class);
        s.cellularDistance = choice(f, category, "cellularDistance", s.cellularDistance, FastNoise.CellularDistanceFunction.class);
        s.cellularReturn = choice(f, category, "cellularReturn", s.cellularReturn, FastNoise.CellularReturnType.class);
    }

    /**
     * Looks the stored string up by exact constant name; a lowercase or misspelled value fails,
     * and the exception names the category and key, such as cubic.noiseType, with the cause
     * attached.
     */
    private static <T extends Enum<T>> T choice(Configuration f, String category, String name, T fallback, Class<T> type) {
        String value = f.get(category, name, fallback.name(), "Case-sensitive enum; FastNoise options apply when openSimplex=false.").getString();
        try {
            return Enum.valueOf(type, value);
        } catch (IllegalArgumentException exception) {
            throw new IllegalArgumentException("Invalid Better Caves " + category + "." + name + ": " + value, exception);
        }
    }

    private static boolean bool(Configuration f, String category, String name, boolean fallback) {
        return f.get(category, name, fallback, "Takes effect after world restart.").getBoolean(fallback);
    }

    private static int integer(Configuration f, String category, String name, int fallback, int min, int max) {
        // Clamps after parsing as well as passing min and max to Forge, so an out-of-range stored
        // value is still forced into range; for example a bedrockWidth of 300 becomes 256 and -5
        // becomes 0.
        return Math.max(min, Math.min(max, f.get(category, name, fallback, "Takes effect after world restart.", min, max).getInt(fallback)));
    }

    private static float number(Configuration f, String category, String name, float fallback, float min, float max) {
        double value = f.get(category, name, fallback, "Takes effect after world restart.", min, max).getDouble(fallback);
        // This check has to come before clamping, because Math.min and Math.max return NaN when
        // given NaN, so a NaN would otherwise pass through unchanged.
        if (Double.isNaN(value) || Double.isInfinite(value)) throw new IllegalArgumentException("Non-finite Better Caves " + category + "." + name);
        // The clamp happens in double and then narrows to float, so a stored 150 for a chance
        // capped at 100 returns 100.0F.
        return (float) Math.max(min, Math.min(max, value));
    }
}
