// Stand-in for Minecraft 1.20.1's CompoundTag: only the members this mod calls.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();
    public byte m_7060_() { return 10; }
    public CompoundTag m_6426_() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.tags.put(k, v.m_6426_())); return c; }
    public Set<String> m_128431_() { return tags.keySet(); }
    public Tag m_128365_(String k, Tag v) { if (v == null) throw new IllegalArgumentException("Invalid null NBT value with key " + k); return tags.put(k, v); }
    public void m_128344_(String k, byte v) { tags.put(k, new NumericTag(1, v)); }
    public void m_128376_(String k, short v) { tags.put(k, new NumericTag(2, v)); }
    public void m_128405_(String k, int v) { tags.put(k, new NumericTag(3, v)); }
    public void m_128356_(String k, long v) { tags.put(k, new NumericTag(4, v)); }
    public void m_128350_(String k, float v) { tags.put(k, new NumericTag(5, v)); }
    public void m_128347_(String k, double v) { tags.put(k, new NumericTag(6, v)); }
    public void m_128379_(String k, boolean v) { m_128344_(k, (byte) (v ? 1 : 0)); }
    public void m_128359_(String k, String v) { tags.put(k, StringTag.m_129297_(v)); }
    public void m_128362_(String k, UUID u) {
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        tags.put(k, new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }
    public Tag m_128423_(String k) { return tags.get(k); }
    public byte m_128435_(String k) { Tag t = tags.get(k); return t == null ? 0 : t.m_7060_(); }
    public boolean m_128441_(String k) { return tags.containsKey(k); }
    public boolean m_128425_(String k, int type) { int t = m_128435_(k); return t == type || type == 99 && t >= 1 && t <= 6; }
    public void m_128473_(String k) { tags.remove(k); }
    private Number num(String k) { return m_128425_(k, 99) ? ((NumericTag) tags.get(k)).value : 0; }
    public byte m_128445_(String k) { return num(k).byteValue(); }
    public short m_128448_(String k) { return num(k).shortValue(); }
    public int m_128451_(String k) { return num(k).intValue(); }
    public long m_128454_(String k) { return num(k).longValue(); }
    public float m_128457_(String k) { return num(k).floatValue(); }
    public double m_128459_(String k) { return num(k).doubleValue(); }
    public boolean m_128471_(String k) { return m_128445_(k) != 0; }
    public String m_128461_(String k) { return m_128425_(k, 8) ? tags.get(k).m_7916_() : ""; }
    public CompoundTag m_128469_(String k) { return m_128425_(k, 10) ? (CompoundTag) tags.get(k) : new CompoundTag(); }
    public ListTag m_128437_(String k, int type) {
        if (!m_128425_(k, 9)) return new ListTag();
        ListTag l = (ListTag) tags.get(k);
        return !l.isEmpty() && l.m_7264_() != type ? new ListTag() : l;
    }
    public boolean m_128403_(String k) { return tags.get(k) instanceof IntArrayTag a && a.m_128648_().length == 4; }
    public UUID m_128342_(String k) {
        if (!(tags.get(k) instanceof IntArrayTag a) || a.m_128648_().length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4");
        int[] i = a.m_128648_();
        return new UUID((long) i[0] << 32 | i[1] & 0xFFFFFFFFL, (long) i[2] << 32 | i[3] & 0xFFFFFFFFL);
    }
    /**
     * Prints in Java map form with '=' between key and value, not as Minecraft's SNBT text with
     * ':' and typed number suffixes.
     */
    @Override public String toString() { return tags.toString(); }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
