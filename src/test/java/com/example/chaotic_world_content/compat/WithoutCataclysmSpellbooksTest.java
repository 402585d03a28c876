/*
 * Boots the host with Cataclysm Spellbooks marked absent and checks that only the spells depending
 * on it are left out of the spell registry.
 */
package com.example.chaotic_world_content.compat;

import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.Test;

// J48 without Cataclysm Spellbooks: the host boots (Aerial Assault's mixin has no target) and the spells needing it are not registered
class WithoutCataclysmSpellbooksTest {
    @Test
    void spellsNeedingCataclysmSpellbooksAreNotRegistered() {
        // The property is set before FMLLoader.boot so that the boot runs with the mod marked
        // absent.
        System.setProperty("fml.absentMods", "cataclysm_spellbooks");
        FMLLoader.boot();
        assertFalse(OptionalSpellDependencies.isSpellAvailable(new ResourceLocation("bielgg_spells", "death_sorrows")));
        assertSame(SpellRegistry.none(), SpellRegistry.getSpell("bielgg_spells:the_final_breath"));
        assertSame(SpellRegistry.none(), SpellRegistry.getSpell("bielgg_spells:death_sorrows"));
        assertSame(SpellRegistry.none(), SpellRegistry.getSpell("cataclysm_spellbooks:aerial_assault"));
        // Mirroring is the control: a spell from the same namespace that needs no Cataclysm
        // Spellbooks still resolves to a real spell.
        assertNotSame(SpellRegistry.none(), SpellRegistry.getSpell("bielgg_spells:mirroring"));
    }
}
