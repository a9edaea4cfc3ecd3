// Stand-in for Forge 1.12.2's BiomeDictionary: the types given to each biome.
package net.minecraftforge.common;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.biome.Biome;

public class BiomeDictionary {
    private static final Map<Biome, Set<Type>> TYPES = new HashMap<>();

    public static void addTypes(Biome biome, Type... types) {
        for (Type type : types) TYPES.computeIfAbsent(biome, key -> EnumSet.noneOf(Type.class)).add(type);
    }

    public static boolean hasType(Biome biome, Type type) {
        return TYPES.getOrDefault(biome, EnumSet.noneOf(Type.class)).contains(type);
    }

    /**
     * Only OCEAN is defined here, whereas Forge defines many biome types.
     */
    public enum Type { OCEAN }
}
