// Stand-in for Iron's Spells 'n Spellbooks's mod class: the host calls register(modBus) when it loads Iron's beside the mod.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class IronsSpellbooks {
    public static void register(IEventBus modBus) {
        AttributeRegistry.ATTRIBUTES.register(modBus); SoundRegistry.SOUNDS.register(modBus); ItemRegistry.ITEMS.register(modBus);
        SchoolRegistry.SCHOOLS.register(modBus); SpellRegistry.SPELLS.register(modBus);
        modBus.addListener(EventPriority.NORMAL, false, EntityAttributeModificationEvent.class, AttributeRegistry::onModify);
        // running casts (and cooldowns) advance on each ServerTickEvent START, see MagicData.tick
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ServerTickEvent.class, MagicData::onServerTick);
    }
}
