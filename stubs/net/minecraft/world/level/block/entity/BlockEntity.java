// Stand-in for Minecraft 1.20.1's BlockEntity: only the members this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.nbt.CompoundTag;

public abstract class BlockEntity {
    protected CompoundTag data = new CompoundTag();
    public CompoundTag m_187480_() { return data.m_6426_(); }
    public void m_142466_(CompoundTag tag) { data = tag.m_6426_(); }
}
