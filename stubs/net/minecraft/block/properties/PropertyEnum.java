// Stand-in for Minecraft 1.12.2's PropertyEnum.
package net.minecraft.block.properties;

public class PropertyEnum<T extends Enum<T>> implements IProperty<T> {
}
