// Stand-in for Minecraft 1.20.1's Tag: only the members this mod calls.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();
    Tag m_6426_();
    default String m_7916_() { return toString(); }
}
