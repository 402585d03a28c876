// Stand-in for Cataclysm Spellbooks's main class: its spell registration, and the host's entry point that starts the Cataclysm Spellbooks stand-in.
package net.acetheeldritchking.cataclysm_spellbooks;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.acetheeldritchking.cataclysm_spellbooks.spells.fire.CometShowerSpell;
import net.acetheeldritchking.cataclysm_spellbooks.spells.fire.InfernalStrikeSpell;
import net.acetheeldritchking.cataclysm_spellbooks.spells.technomancy.AerialAssaultSpell;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class CataclysmSpellbooks {
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, "cataclysm_spellbooks");
    public static final RegistryObject<AbstractSpell> AERIAL_ASSAULT = SPELLS.register("aerial_assault", AerialAssaultSpell::new);
    static { SPELLS.register("infernal_strike", InfernalStrikeSpell::new); SPELLS.register("comet_shower", CometShowerSpell::new); }

    // Host entry point: CataclysmSpellbooks.init(modBus) registers its spells (needs Cataclysm's ModEntities.init for the missiles).
    public static void init(IEventBus modBus) { SPELLS.register(modBus); }
}
