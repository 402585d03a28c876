// Stand-in for Minecraft 1.20.1's SpawnEggItem: only the members this mod calls.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
    public static final Map<EntityType<? extends Mob>, SpawnEggItem> BY_ID = new IdentityHashMap<>();
    private final int backgroundColor, highlightColor;
    private final EntityType<?> defaultType;
    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Properties p) {
        super(p); defaultType = type; this.backgroundColor = backgroundColor; this.highlightColor = highlightColor;
        if (type != null) BY_ID.put(type, this);
    }
    public int m_43211_(int layer) { return layer == 0 ? backgroundColor : highlightColor; }
    public EntityType<?> m_43228_(net.minecraft.nbt.CompoundTag tag) { return defaultType; }
}
