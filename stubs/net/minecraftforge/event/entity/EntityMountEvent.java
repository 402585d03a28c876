// Stand-in for Forge 47 (Minecraft 1.20.1)'s EntityMountEvent: only the members this mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

@net.minecraftforge.eventbus.api.Cancelable
public class EntityMountEvent extends net.minecraftforge.event.entity.EntityEvent {
    private final Entity mounting, mounted;
    private final net.minecraft.world.level.Level level;
    private final boolean isMounting;
    public EntityMountEvent(Entity mounting, Entity mounted, net.minecraft.world.level.Level level, boolean isMounting) { super(mounting); this.mounting = mounting; this.mounted = mounted; this.level = level; this.isMounting = isMounting; }
    public Entity getEntityMounting() { return mounting; }
    public Entity getEntityBeingMounted() { return mounted; }
    public boolean isMounting() { return isMounting; }
}
