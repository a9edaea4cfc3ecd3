// Stand-in for Minecraft 1.12.2's ResourceLocation: "namespace:path", namespace minecraft when left out.
package net.minecraft.util;

public class ResourceLocation {
    private final String name;

    public ResourceLocation(String name) {
        this.name = (name.indexOf(':') < 0 ? "minecraft:" + name : name).toLowerCase();
    }

    @Override public boolean equals(Object other) { return other instanceof ResourceLocation && ((ResourceLocation) other).name.equals(name); }
    @Override public int hashCode() { return name.hashCode(); }
    @Override public String toString() { return name; }
}
