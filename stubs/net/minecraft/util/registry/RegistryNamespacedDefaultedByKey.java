// Stand-in for Minecraft 1.12.2's block registry.
package net.minecraft.util.registry;

import java.util.HashMap;
import java.util.Map;

public class RegistryNamespacedDefaultedByKey<K, V> {
    private final Map<K, V> entries = new HashMap<>();

    public void func_82595_a(K key, V value) { entries.put(key, value); }
    public boolean func_148741_d(K key) { return entries.containsKey(key); }
    /**
     * A missing key gives null here, unlike Minecraft, which returns the registry's default value.
     */
    public V func_82594_a(K key) { return entries.get(key); }
}
