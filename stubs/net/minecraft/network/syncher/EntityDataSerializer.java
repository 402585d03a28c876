// Stand-in for Minecraft 1.20.1's EntityDataSerializer: only the members this mod calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id, this); }
}
