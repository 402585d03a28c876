// Stand-in for Minecraft 1.20.1's BlockPos: only the members this mod calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BlockPos implements Comparable<BlockPos> {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    private final int x, y, z;
    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }
    public static BlockPos m_274446_(Vec3 v) { return m_274561_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }
    public BlockPos m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }
    public BlockPos m_121945_(Direction d) { return switch (d) { case DOWN -> m_7918_(0, -1, 0); case UP -> m_7918_(0, 1, 0); case NORTH -> m_7918_(0, 0, -1); case SOUTH -> m_7918_(0, 0, 1); case WEST -> m_7918_(-1, 0, 0); case EAST -> m_7918_(1, 0, 0); }; }
    public BlockPos m_7949_() { return this; }
    /**
     * Each position here is a new immutable object; Minecraft's iterator hands back one reused
     * mutable position, so callers there must take an immutable copy to keep one.
     */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) { return between(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z), Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z)); }
    public static Stream<BlockPos> m_121921_(AABB b) { return between(Mth.m_14107_(b.f_82288_), Mth.m_14107_(b.f_82289_), Mth.m_14107_(b.f_82290_), Mth.m_14107_(b.f_82291_), Mth.m_14107_(b.f_82292_), Mth.m_14107_(b.f_82293_)).stream(); }
    private static List<BlockPos> between(int x1, int y1, int z1, int x2, int y2, int z2) {
        List<BlockPos> l = new ArrayList<>();
        for (int z = z1; z <= z2; z++) for (int y = y1; y <= y2; y++) for (int x = x1; x <= x2; x++) l.add(new BlockPos(x, y, z));
        return l;
    }
    @Override public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(BlockPos o) { return y != o.y ? y - o.y : z != o.z ? z - o.z : x - o.x; }
    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
