// Stand-in for Iron's Spells 'n Spellbooks's SpellRegistry: only the members this mod calls.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class SpellRegistry {
    public static final ResourceKey<Registry<AbstractSpell>> SPELL_REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "spells"));
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SPELL_REGISTRY_KEY, "irons_spellbooks");
    public static final RegistryObject<AbstractSpell> NONE = SPELLS.register("none", NoneSpell::new);
    public static final RegistryObject<AbstractSpell> MAGMA_BOMB = SPELLS.register("magma_bomb", io.redspace.ironsspellbooks.spells.fire.MagmaBombSpell::new);
    static AbstractSpell none;
    public static AbstractSpell none() { return NONE.isPresent() ? NONE.get() : none != null ? none : (none = new NoneSpell()); }
    public static AbstractSpell getSpell(ResourceLocation id) { AbstractSpell s = lookup(SPELL_REGISTRY_KEY).get(id); return s == null ? none() : s; }
    public static AbstractSpell getSpell(String id) { return id == null || id.isEmpty() ? none() : getSpell(new ResourceLocation(id)); }
    public static <T> Map<ResourceLocation, T> lookup(ResourceKey<? extends Registry<T>> key) { return net.minecraftforge.registries.RegistryManager.entries(key); }
    static class NoneSpell extends AbstractSpell {
        final DefaultConfig config = new DefaultConfig().setAllowCrafting(false);
        public ResourceLocation getSpellResource() { return new ResourceLocation("irons_spellbooks", "none"); }
        public DefaultConfig getDefaultConfig() { return config; }
        public CastType getCastType() { return CastType.NONE; }
    }
}
