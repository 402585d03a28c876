// Stand-in for Forge 47 (Minecraft 1.20.1)'s LivingEvent: only the members this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingEvent extends net.minecraftforge.event.entity.EntityEvent {
    private final LivingEntity livingEntity;
    public LivingEvent(LivingEntity entity) { super(entity); livingEntity = entity; }
    @Override public LivingEntity getEntity() { return livingEntity; }
    @net.minecraftforge.eventbus.api.Cancelable public static class LivingTickEvent extends LivingEvent { public LivingTickEvent(LivingEntity e) { super(e); } }
}
