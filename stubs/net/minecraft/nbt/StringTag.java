// Stand-in for Minecraft 1.20.1's StringTag: only the members this mod calls.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;
    private StringTag(String data) { this.data = data; }
    public static StringTag m_129297_(String s) { return new StringTag(s); }
    public byte m_7060_() { return 8; }
    public Tag m_6426_() { return this; }
    public String m_7916_() { return data; }
    /**
     * Quotes without escaping; Minecraft escapes quotes and backslashes.
     */
    @Override public String toString() { return '"' + data + '"'; }
    @Override public boolean equals(Object o) { return o instanceof StringTag t && t.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
}
