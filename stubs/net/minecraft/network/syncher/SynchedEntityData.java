// Stand-in for Minecraft 1.20.1's SynchedEntityData: only the members this mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ENTITY_ID_POOL = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> items = new HashMap<>();
    public SynchedEntityData(Entity entity) { this.entity = entity; }
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id = 0;
        if (ENTITY_ID_POOL.containsKey(clazz)) id = ENTITY_ID_POOL.get(clazz) + 1;
        else for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) if (ENTITY_ID_POOL.containsKey(c)) { id = ENTITY_ID_POOL.get(c) + 1; break; }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ENTITY_ID_POOL.put(clazz, id);
        return serializer.m_135021_(id);
    }
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        // Ids above 254 and unregistered serializers pass here, unlike Minecraft's define.
        if (items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        items.put(key.m_135015_(), value);
    }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Could not find data item " + key + " for " + entity);
        return (T) items.get(key.m_135015_());
    }
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        // Only the value changes; Minecraft also marks the item dirty and calls the entity's
        // onSyncedDataUpdated.
        if (!Objects.equals(value, m_135370_(key))) items.put(key.m_135015_(), value);
    }
}
