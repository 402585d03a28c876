/*
 * Decides whether spells in the bielgg_spells namespace may be used, based on which other mods are
 * present. The mod list is checked again on every call rather than cached.
 */
package com.example.chaotic_world_content.compat;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

public final class OptionalSpellDependencies {
    public static final String CATACLYSM_SPELLBOOKS = "cataclysm_spellbooks";
    public static final String TRAVELOPTICS = "traveloptics";

    /**
     * Keyed by the id's path. Both listed spells need both mods loaded.
     */
    private static final Map<String, Set<String>> SPELL_REQUIREMENTS = Map.of(
        "the_final_breath", Set.of(CATACLYSM_SPELLBOOKS, TRAVELOPTICS),
        "death_sorrows", Set.of(CATACLYSM_SPELLBOOKS, TRAVELOPTICS));

    private OptionalSpellDependencies() {
    }

    public static boolean areLoaded(String... modIds) {
        // Passing no ids returns true, because allMatch is true on an empty stream.
        return Arrays.stream(modIds).allMatch(ModList.get()::isLoaded);
    }

    public static boolean isSpellAvailable(ResourceLocation spellId) {
        // Spells outside the bielgg_spells namespace are never restricted.
        if (!"bielgg_spells".equals(spellId.m_135827_())) {
            return true;
        }

        Set<String> requirements = SPELL_REQUIREMENTS.get(spellId.m_135815_());
        // A path that has no entry in the map counts as available.
        return requirements == null || requirements.stream().allMatch(ModList.get()::isLoaded);
    }
}
