// Stand-in for Minecraft 1.20.1's NumericTag: a typed number (byte, short, int, long, float, double by its id).
package net.minecraft.nbt;

public class NumericTag implements Tag {
    final byte id;
    final Number value;
    NumericTag(int id, Number value) { this.id = (byte) id; this.value = value; }
    public byte m_7060_() { return id; }
    public Tag m_6426_() { return this; }
    @Override public String toString() { return value.toString(); }
    @Override public boolean equals(Object o) { return o instanceof NumericTag t && t.id == id && t.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
}
