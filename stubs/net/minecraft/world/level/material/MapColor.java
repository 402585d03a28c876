// Stand-in for Minecraft 1.20.1's MapColor: only the members this mod calls.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283927_ = new MapColor(), f_283931_ = new MapColor();
}
