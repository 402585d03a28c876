// Stand-in for Forge 47 (Minecraft 1.20.1)'s LivingDropsEvent: only the members this mod calls.
package net.minecraftforge.event.entity.living;

import java.util.Collection;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;

@net.minecraftforge.eventbus.api.Cancelable
public class LivingDropsEvent extends net.minecraftforge.event.entity.living.LivingEvent {
    /**
     * Only the entity is kept; Forge's event keeps drops, source and looting.
     */
    public LivingDropsEvent(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops, int lootingLevel, boolean recentlyHit) { super(entity); }
}
