// Stand-in for Iron's Spells 'n Spellbooks's AttributeRegistry: only the members this mod calls.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.attribute.MagicPercentAttribute;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class AttributeRegistry {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "irons_spellbooks");
    static final java.util.List<RegistryObject<Attribute>> ALL = new java.util.ArrayList<>();
    public static final RegistryObject<Attribute> MAX_MANA = reg("max_mana", () -> new RangedAttribute("attribute.irons_spellbooks.max_mana", 100, 0, 1000000).m_22084_(true));
    public static final RegistryObject<Attribute> SPELL_POWER = percent("spell_power"), SPELL_RESIST = percent("spell_resist"),
            CAST_TIME_REDUCTION = percent("cast_time_reduction"), COOLDOWN_REDUCTION = percent("cooldown_reduction"),
            FIRE_SPELL_POWER = percent("fire_spell_power"), BLOOD_SPELL_POWER = percent("blood_spell_power"), BLOOD_MAGIC_RESIST = percent("blood_magic_resist"),
            ELDRITCH_SPELL_POWER = percent("eldritch_spell_power"), ELDRITCH_MAGIC_RESIST = percent("eldritch_magic_resist"),
            EVOCATION_SPELL_POWER = percent("evocation_spell_power"), EVOCATION_MAGIC_RESIST = percent("evocation_magic_resist");
    static RegistryObject<Attribute> percent(String name) { return reg(name, () -> new MagicPercentAttribute("attribute.irons_spellbooks." + name, 1, 0, 10).m_22084_(true)); }
    static RegistryObject<Attribute> reg(String name, java.util.function.Supplier<Attribute> s) { var r = ATTRIBUTES.register(name, s); ALL.add(r); return r; }
    // Iron's gives every entity type its attributes
    public static void onModify(EntityAttributeModificationEvent event) { event.getTypes().forEach(type -> ALL.forEach(a -> event.add(type, a.get()))); }
}
