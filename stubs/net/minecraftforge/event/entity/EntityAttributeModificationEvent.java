// Stand-in for Forge 47 (Minecraft 1.20.1)'s EntityAttributeModificationEvent: only the members this mod calls.
package net.minecraftforge.event.entity;

import java.util.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public class EntityAttributeModificationEvent extends net.minecraftforge.eventbus.api.Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders;
    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders) { this.builders = builders; }
    /**
     * An unlisted type gives a NullPointerException here; Forge creates a new builder for it.
     */
    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) { builders.get(type).m_22266_(attribute); }
    public List<EntityType<? extends LivingEntity>> getTypes() { return List.copyOf(builders.keySet()); }
}
