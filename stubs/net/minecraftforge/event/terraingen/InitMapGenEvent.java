// Stand-in for Forge 1.12.2's InitMapGenEvent: a listener may hand back another generator.
package net.minecraftforge.event.terraingen;

import net.minecraft.world.gen.MapGenBase;

public class InitMapGenEvent {
    private final EventType type;
    private MapGenBase newGen;

    public InitMapGenEvent(EventType type, MapGenBase original) {
        this.type = type;
        this.newGen = original;
    }

    public EventType getType() { return type; }
    public MapGenBase getNewGen() { return newGen; }
    public void setNewGen(MapGenBase generator) { newGen = generator; }

    public enum EventType { CAVE, RAVINE }
}
