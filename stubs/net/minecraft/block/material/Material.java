// Stand-in for Minecraft 1.12.2's Material: the materials the mod names, and whether each blocks movement.
package net.minecraft.block.material;

public class Material {
    public static final Material field_151586_h = new Material(false);
    public static final Material field_151587_i = new Material(false);
    public static final Material field_151575_d = new Material(true);
    public static final Material field_151584_j = new Material(true);
    public static final Material field_151576_e = new Material(true);
    public static final Material field_151571_B = new Material(true);
    public static final Material field_151578_c = new Material(true);

    private final boolean solid;

    /**
     * Minecraft's constructor takes a map colour; this takes func_76230_c's answer.
     */
    public Material(boolean solid) {
        this.solid = solid;
    }

    public boolean func_76230_c() {
        return solid;
    }
}
