/*
 * Swaps the vanilla cave and ravine carvers for Better Caves versions when world generators are
 * set up, and keeps the vanilla carver of each as a fallback. Each world gets a cached State
 * holding its seed, the loaded configuration, a liquid helper and, only when enabled for that
 * dimension, a CaveController. Both carvers look up that State on every chunk and call the
 * fallback unless the world is a server world using exactly the overworld generator with a
 * controller present.
 */
package com.pellavo.bettercaves;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.ChunkPrimer;
import net.minecraft.world.gen.ChunkGeneratorOverworld;
import net.minecraft.world.gen.MapGenBase;
import net.minecraft.world.gen.MapGenCaves;
import net.minecraft.world.gen.MapGenRavine;
import net.minecraftforge.event.terraingen.InitMapGenEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Replaces the vanilla cave and ravine carvers, falling back to them where Better Caves is disabled. */
public final class NativeHooks {
    static final Logger LOG = LogManager.getLogger("YungsLegacy/BetterCaves");

    private final File directory;
    /**
     * Keyed weakly by World so dropped worlds can be collected; unload also removes entries
     * explicitly.
     */
    private final Map<World, State> worlds = new WeakHashMap<>();

    public NativeHooks(File directory) {
        this.directory = directory;
    }

    /**
     * Lowest priority lets other handlers run first, and the exact-class checks leave any
     * non-vanilla carver they installed in place.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void init(InitMapGenEvent event) {
        MapGenBase original = event.getNewGen();
        if (event.getType() == InitMapGenEvent.EventType.CAVE && original.getClass() == MapGenCaves.class) {
            event.setNewGen(new Caves(this, original));
        } else if (event.getType() == InitMapGenEvent.EventType.RAVINE && original.getClass() == MapGenRavine.class) {
            event.setNewGen(new Ravines(this, original));
        }
    }

    @SubscribeEvent
    public void unload(WorldEvent.Unload event) {
        worlds.remove(event.getWorld());
    }

    /**
     * Rebuilds the cached State when none exists or the world seed has changed, so a reused World
     * object never keeps another seed's controller.
     */
    private State state(World world) {
        State state = worlds.get(world);
        if (state == null || state.seed != world.func_72905_C()) {
            CaveConfig config;
            try {
                config = CaveConfigLoader.load(directory, world.field_73011_w.getDimension());
            } catch (RuntimeException failure) {
                // A failed load yields a default config with enabled cleared, so generation
                // continues with vanilla carvers instead of aborting.
                LOG.error("Better Caves configuration failed; retaining vanilla generation", failure);
                config = new CaveConfig();
                config.enabled = false;
            }
            state = new State(world.func_72905_C(), config, config.enabledIn(world.field_73011_w.getDimension()));
            worlds.put(world, state);
            LOG.info("Better Caves {} in dimension {} with seed {}", state.controller == null
                    ? "disabled (vanilla fallback)" : "enabled", world.field_73011_w.getDimension(),
                    world.func_72905_C());
        }
        return state;
    }

    private static final class State {
        final long seed;
        final CaveConfig config;
        final CaveController controller;
        final NativeTerrain.Liquids liquids;

        State(long seed, CaveConfig config, boolean enabled) {
            this.seed = seed;
            this.config = config;
            liquids = new NativeTerrain.Liquids(config);
            // A null controller is the signal both carvers use to fall back to vanilla.
            controller = enabled ? new CaveController(seed, config) : null;
        }
    }

    private static final class Caves extends MapGenBase {
        final NativeHooks owner;
        final MapGenBase fallback;

        Caves(NativeHooks owner, MapGenBase fallback) {
            this.owner = owner;
            this.fallback = fallback;
        }

        @Override
        public void func_186125_a(World world, int x, int z, ChunkPrimer buffer) {
            State state = owner.state(world);
            if (!(world instanceof WorldServer) || ((WorldServer) world).func_72863_F().field_186029_c.getClass()
                    != ChunkGeneratorOverworld.class || buffer == null || state.controller == null) {
                fallback.func_186125_a(world, x, z, buffer);
                return;
            }
            // A new NativeTerrain is built per chunk call, so carving state is never shared
            // between chunks.
            NativeTerrain terrain = new NativeTerrain(world, x, z, buffer, state.config, state.controller, state.liquids);
            state.controller.carve(terrain, x, z);
        }
    }

    /**
     * Extends MapGenRavine to reuse its ravine path generation, redirecting the block-level hooks
     * below into NativeTerrain.
     */
    private static final class Ravines extends MapGenRavine {
        final NativeHooks owner;
        final MapGenBase fallback;
        private NativeTerrain terrain;
        private State active;

        Ravines(NativeHooks owner, MapGenBase fallback) {
            this.owner = owner;
            this.fallback = fallback;
        }

        @Override
        public void func_186125_a(World world, int x, int z, ChunkPrimer buffer) {
            // The finally block clears the per-call fields even on the fallback path or on an
            // exception, so the hooks never see a previous chunk's terrain.
            try {
                State state = owner.state(world);
                if (!(world instanceof WorldServer) || ((WorldServer) world).func_72863_F().field_186029_c.getClass()
                        != ChunkGeneratorOverworld.class || buffer == null || state.controller == null) {
                    fallback.func_186125_a(world, x, z, buffer);
                    return;
                }
                // With ravines turned off in an enabled dimension, no ravines are carved at all,
                // not even vanilla ones.
                if (!state.config.ravines) {
                    return;
                }
                active = state;
                terrain = new NativeTerrain(world, x, z, buffer, state.config, state.controller, state.liquids);
                super.func_186125_a(world, x, z, buffer);
            } finally {
                terrain = null;
                active = null;
                field_75039_c = null;
            }
        }

        @Override
        protected boolean isOceanBlock(ChunkPrimer buffer, int x, int y, int z, int chunkX, int chunkZ) {
            // With flooded ravines on, reports no ocean so the inherited ocean check does not
            // abort the ravine.
            return (active == null || !active.config.floodedRavines)
                    && super.isOceanBlock(buffer, x, y, z, chunkX, chunkZ);
        }

        protected void digBlock(ChunkPrimer buffer, int x, int y, int z, int chunkX, int chunkZ, boolean foundTop) {
            boolean flooded = active.config.floodedRavines && terrain.ocean(x, z);
            // Leaves columns whose ocean distance is 0.25 or less untouched.
            if (active.config.floodedRavines && terrain.oceanDistance(x, z) <= 0.25F) {
                return;
            }
            // The liquid lookup uses world coordinates, e.g. chunk 3 column 5 is x = 53.
            terrain.carve(x, y, z, active.controller.liquidAt(chunkX * 16 + x, chunkZ * 16 + z), flooded);
        }
    }
}
