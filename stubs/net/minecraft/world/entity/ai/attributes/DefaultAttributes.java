// Stand-in for Minecraft 1.20.1's DefaultAttributes: the attribute supplier of each living entity type (vanilla ones, plus what EntityAttributeCreationEvent puts).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>(Map.of(EntityType.PLAYER, Player.m_36340_().m_22265_(), EntityType.ARMOR_STAND, LivingEntity.m_21183_().m_22265_()));
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) { return SUPPLIERS.get(type); }
}
