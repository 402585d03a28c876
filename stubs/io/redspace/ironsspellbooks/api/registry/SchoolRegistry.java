// Stand-in for Iron's Spells 'n Spellbooks's SchoolRegistry: only the members this mod calls.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class SchoolRegistry {
    public static final ResourceKey<Registry<SchoolType>> SCHOOL_REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "schools"));
    public static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(SCHOOL_REGISTRY_KEY, "irons_spellbooks");
    public static final ResourceLocation BLOOD_RESOURCE = new ResourceLocation("irons_spellbooks", "blood"), ELDRITCH_RESOURCE = new ResourceLocation("irons_spellbooks", "eldritch"), EVOCATION_RESOURCE = new ResourceLocation("irons_spellbooks", "evocation");
    public static final RegistryObject<SchoolType> BLOOD = school(BLOOD_RESOURCE, AttributeRegistry.BLOOD_SPELL_POWER, AttributeRegistry.BLOOD_MAGIC_RESIST),
            ELDRITCH = school(ELDRITCH_RESOURCE, AttributeRegistry.ELDRITCH_SPELL_POWER, AttributeRegistry.ELDRITCH_MAGIC_RESIST),
            EVOCATION = school(EVOCATION_RESOURCE, AttributeRegistry.EVOCATION_SPELL_POWER, AttributeRegistry.EVOCATION_MAGIC_RESIST);
    static RegistryObject<SchoolType> school(ResourceLocation id, Supplier<Attribute> power, Supplier<Attribute> resist) {
        String n = id.m_135815_();
        // The display name here is a bare translatable component; Iron's Spells gives each
        // school's name a colour.
        return SCHOOLS.register(n, () -> new SchoolType(id, ItemTags.create(new ResourceLocation("irons_spellbooks", n + "_focus")), Component.m_237115_("school.irons_spellbooks." + n),
                power, resist, SoundRegistry.ENDER_CAST, ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("irons_spellbooks", n + "_magic"))));
    }
    public static SchoolType getSchool(ResourceLocation id) { return id == null ? null : SpellRegistry.lookup(SCHOOL_REGISTRY_KEY).get(id); }
    public static List<SchoolType> getSchoolsFromFocus(ItemStack stack) { return SpellRegistry.lookup(SCHOOL_REGISTRY_KEY).values().stream().filter(s -> s.isFocus(stack)).toList(); }
}
