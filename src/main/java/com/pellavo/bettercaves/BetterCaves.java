/*
 * Sets up the mod: during pre-initialization it builds a NativeHooks from the Forge configuration
 * directory and registers it for events, and when a server starts it adds the informational chat
 * command.
 */
package com.pellavo.bettercaves;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

@Mod(
        modid = BetterCaves.MODID,
        name = "Quill's Better Caves",
        version = BuildVersion.VERSION)
public final class BetterCaves
{
    public static final String MODID = "bettercaves";

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event)
    {
        // One NativeHooks instance is registered on both the terrain-generation bus and the main
        // event bus, so any state it holds is shared by handlers on either bus.
        NativeHooks hooks = new NativeHooks(event.getModConfigurationDirectory());
        MinecraftForge.TERRAIN_GEN_BUS.register(hooks);
        MinecraftForge.EVENT_BUS.register(hooks);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event)
    {
        event.registerServerCommand(new BetterCavesCommand());
    }
}
