// Stand-in for Minecraft 1.20.1's ListTag: only the members this mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag extends java.util.AbstractList<net.minecraft.nbt.Tag> implements net.minecraft.nbt.Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;
    public byte m_7060_() { return 9; }
    public int m_7264_() { return type; }
    public Tag m_6426_() { ListTag l = new ListTag(); l.type = type; for (Tag t : list) l.list.add(t.m_6426_()); return l; }
    public int size() { return list.size(); }
    public Tag get(int i) { return list.get(i); }
    private Tag check(Tag t) {
        if (t.m_7060_() == 0) throw new UnsupportedOperationException("Trying to add tag of type 0 to list of " + type);
        if (type == 0) type = t.m_7060_(); else if (type != t.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
        return t;
    }
    public Tag set(int i, Tag t) { return list.set(i, check(t)); }
    public void add(int i, Tag t) { list.add(i, check(t)); }
    public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = 0; return t; }
    public CompoundTag m_128728_(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public String m_128778_(int i) { return i >= 0 && i < size() ? (get(i) instanceof StringTag s ? s.m_7916_() : get(i).toString()) : ""; }
    /**
     * Prints in Java list form with ', ' separators, not as Minecraft's SNBT text.
     */
    @Override public String toString() { return list.toString(); }
}
