// Stand-in for Forge 47 (Minecraft 1.20.1)'s LivingAttackEvent: only the members this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

@net.minecraftforge.eventbus.api.Cancelable
public class LivingAttackEvent extends net.minecraftforge.event.entity.living.LivingEvent {
    private final DamageSource source;
    /**
     * The amount is dropped here; Forge's LivingAttackEvent keeps it for getAmount.
     */
    public LivingAttackEvent(LivingEntity entity, DamageSource source, float amount) { super(entity); this.source = source; }
    public DamageSource getSource() { return source; }
}
