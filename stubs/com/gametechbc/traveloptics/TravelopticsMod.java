// Stand-in for Traveloptics's main class: its spell registration, and the host's entry point that starts the Traveloptics stand-in.
package com.gametechbc.traveloptics;

import com.gametechbc.traveloptics.spells.fire.LavaBombSpell;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

public class TravelopticsMod {
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, "traveloptics");
    static { SPELLS.register("lava_bomb", LavaBombSpell::new); }

    // Host entry point: TravelopticsMod.init(modBus) registers its spells.
    public static void init(IEventBus modBus) { SPELLS.register(modBus); }
}
