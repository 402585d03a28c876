/*
 * Checks the mod's registration from three sides: counts and names in each Forge registry limited
 * to the mod's namespace, the spell library's spell and school registries, and the event
 * subscribers and network messages. A second test creates one entity of every registered type in
 * the overworld and checks that each living one has a max health attribute and positive health.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.unstable.UnstableSpellRuntime;
import com.example.chaotic_world_content.unstable.armor.BrokenArmorEvents;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;

// J1: the launcher constructs ExampleMod and everything it registers is in place
class StartTest {
    private static Set<String> ids(IForgeRegistry<?> registry) {
        // Keeps only keys in the bielgg_spells namespace and returns their paths, so the sizes
        // compare against the mod's own entries alone.
        return registry.getKeys().stream().filter(id -> id.m_135827_().equals("bielgg_spells")).map(ResourceLocation::m_135815_).collect(Collectors.toSet());
    }

    @Test
    void bootRegistersEverythingTheModDeclares() {
        // The launcher's instance for the mod id must be an ExampleMod.
        assertInstanceOf(ExampleMod.class, FMLLoader.mod("bielgg_spells"));
        assertEquals(18, ids(ForgeRegistries.ENTITY_TYPES).size());
        assertEquals(20, ids(ForgeRegistries.ITEMS).size());
        assertEquals(Set.of("broken_script_corruption", "missing"), ids(ForgeRegistries.BLOCKS));
        assertEquals(Set.of("glitch_particle", "beam_fountain_smoke"), ids(ForgeRegistries.PARTICLE_TYPES));
        assertTrue(ids(ForgeRegistries.SOUND_EVENTS).contains("music_arena"));
        assertEquals(4, ids(ForgeRegistries.ATTRIBUTES).size());
        // Schools come from the spell library's lookup rather than a Forge registry, so ids()
        // cannot be used here and the namespace filter is repeated.
        assertEquals(Set.of("shadow", "shadow_crystal", "unstable"), SpellRegistry.<SchoolType>lookup(SchoolRegistry.SCHOOL_REGISTRY_KEY).keySet().stream()
                .filter(id -> id.m_135827_().equals("bielgg_spells")).map(ResourceLocation::m_135815_).collect(Collectors.toSet()));
        assertEquals(26, SpellRegistry.<AbstractSpell>lookup(SpellRegistry.SPELL_REGISTRY_KEY).keySet().stream().filter(id -> id.m_135827_().equals("bielgg_spells")).count());
    }

    @Test
    void everyLivingEntityTypeHasItsAttributes() {
        for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
            if (!id.m_135827_().equals("bielgg_spells")) continue;
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
            // Non-living types are created too but get no checks.
            Entity entity = type.m_20615_(FMLLoader.overworld());
            if (entity instanceof LivingEntity living) {
                assertNotNull(living.m_21051_(Attributes.f_22276_), id + " has no max health");
                assertTrue(living.m_21223_() > 0, id + " has no health");
            }
        }
    }

    @Test
    void subscribersAndNetworkMessagesAreRegistered() {
        // containsAll allows other subscriber classes besides the two named.
        assertTrue(FMLLoader.subscribers().containsAll(Set.of(UnstableSpellRuntime.class, BrokenArmorEvents.class)));
        assertEquals(7, NetworkHandler.CHANNEL.getMessageTypes().size());
    }
}
