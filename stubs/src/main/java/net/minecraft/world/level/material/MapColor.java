// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.material;

/** Map colours: only the ones the mod names (plus NONE), each a plain id; nothing draws maps. */
public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0);
    public static final MapColor f_283743_ = new MapColor(1);
    public static final MapColor f_283748_ = new MapColor(2);
    public static final MapColor f_283750_ = new MapColor(3);
    public static final MapColor f_283779_ = new MapColor(4);
    public static final MapColor f_283784_ = new MapColor(5);
    public static final MapColor f_283818_ = new MapColor(6);
    public static final MapColor f_283825_ = new MapColor(7);
    public static final MapColor f_283832_ = new MapColor(8);
    public static final MapColor f_283906_ = new MapColor(9);
    public static final MapColor f_283913_ = new MapColor(10);
    public static final MapColor f_283915_ = new MapColor(11);
    public static final MapColor f_283942_ = new MapColor(12);
    public static final MapColor f_283947_ = new MapColor(13);

    public final int f_283805_;

    private MapColor(int id) {
        this.f_283805_ = id;
    }
}
