// Stand-in for Forge 47 (Minecraft 1.20.1)'s LivingDeathEvent: only the members this mod calls.
package net.minecraftforge.event.entity.living;

@net.minecraftforge.eventbus.api.Cancelable
public class LivingDeathEvent extends net.minecraftforge.event.entity.living.LivingEvent {
    /**
     * The source is dropped; Forge keeps it for getSource.
     */
    public LivingDeathEvent(net.minecraft.world.entity.LivingEntity entity, net.minecraft.world.damagesource.DamageSource source) { super(entity); }
}
