// Stand-in for Minecraft 1.20.1's ArmorStand: a living entity that holds equipment.
package net.minecraft.world.entity.decoration;

public class ArmorStand extends net.minecraft.world.entity.LivingEntity {
    public ArmorStand(net.minecraft.world.entity.EntityType<? extends ArmorStand> type, net.minecraft.world.level.Level level) { super(type, level); }
}
