/*
 * Collects the mod's spells and sounds into two deferred registers under bielgg_spells and
 * attaches both to the mod event bus. Static fields initialize top to bottom, so SPELLS already
 * exists when the conditional entries call registerOptional. The final breath and death sorrows
 * spells are added only when both cataclysm_spellbooks and traveloptics are loaded, and that check
 * runs once as the class loads. Mirroring and the music_arena sound are registered
 * unconditionally.
 */
package com.example.chaotic_world_content.spells.registry;

import com.example.chaotic_world_content.compat.OptionalSpellDependencies;
import com.example.chaotic_world_content.spells.spells.DeathSorrowsSpell;
import com.example.chaotic_world_content.spells.spells.MirroringSpell;
import com.example.chaotic_world_content.spells.spells.TheFinalBreathSpell;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SpellRegistry {
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(io.redspace.ironsspellbooks.api.registry.SpellRegistry.SPELL_REGISTRY_KEY, "bielgg_spells");

    /**
     * If either required mod is missing, this stays empty and the spell is never registered, so
     * callers must check the Optional before calling get().
     */
    public static final Optional<RegistryObject<AbstractSpell>> THE_FINAL_BREATH =
            registerOptional("the_final_breath", TheFinalBreathSpell::new, "cataclysm_spellbooks", "traveloptics");

    public static final Optional<RegistryObject<AbstractSpell>> DEATH_SORROWS =
            registerOptional("death_sorrows", DeathSorrowsSpell::new, "cataclysm_spellbooks", "traveloptics");

    public static final RegistryObject<AbstractSpell> MIRRORING = SPELLS.register("mirroring", MirroringSpell::new);

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "bielgg_spells");

    public static final RegistryObject<SoundEvent> MUSIC_ARENA =
            SOUNDS.register("music_arena",
                    () -> SoundEvent.m_262824_(new ResourceLocation("bielgg_spells", "music_arena")));

    public static void register(IEventBus bus) {
        SPELLS.register(bus);
        SOUNDS.register(bus);
    }

    /**
     * Registers spell only if all required mods are present.
     */
    private static Optional<RegistryObject<AbstractSpell>> registerOptional(
            String id,
            Supplier<? extends AbstractSpell> factory,
            String... requiredMods
    ) {
        // Example: with traveloptics absent the check fails, the method returns empty, and nothing
        // is added to SPELLS for this id.
        if (!OptionalSpellDependencies.areLoaded(requiredMods)) {
            return Optional.empty();
        }
        return Optional.of(SPELLS.register(id, factory));
    }
}
