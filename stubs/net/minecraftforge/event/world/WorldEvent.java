// Stand-in for Forge 1.12.2's WorldEvent.
package net.minecraftforge.event.world;

import net.minecraft.world.World;

/**
 * Unlike Forge's, this does not extend Event.
 */
public class WorldEvent {
    private final World world;

    public WorldEvent(World world) {
        this.world = world;
    }

    public World getWorld() { return world; }

    public static class Unload extends WorldEvent {
        public Unload(World world) {
            super(world);
        }
    }
}
