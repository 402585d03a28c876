// Stand-in for Forge 47 (Minecraft 1.20.1)'s EntityAttributeCreationEvent: only the members this mod calls.
package net.minecraftforge.event.entity;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public class EntityAttributeCreationEvent extends net.minecraftforge.eventbus.api.Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map;
    public EntityAttributeCreationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> map) { this.map = map; }
    /**
     * Checks only this map; Forge also throws for types that already have vanilla default
     * attributes.
     */
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { if (map.putIfAbsent(type, supplier) != null) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + type); }
}
