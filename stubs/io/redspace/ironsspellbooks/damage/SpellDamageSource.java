// Stand-in for Iron's Spells 'n Spellbooks's SpellDamageSource: only the members this mod calls.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

// A damage source of the spell's school damage type (minecraft:magic when the school is unknown)
public class SpellDamageSource extends net.minecraft.world.damagesource.DamageSource {
    private final AbstractSpell spell;
    private int iFrames = -1;
    protected SpellDamageSource(Entity direct, Entity causing, AbstractSpell spell) {
        super(direct.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(typeOf(spell.getSchoolType())), direct, causing);
        this.spell = spell;
    }
    static ResourceKey<net.minecraft.world.damagesource.DamageType> typeOf(SchoolType school) { return school != null ? school.getDamageType() : ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("magic")); }
    public static SpellDamageSource source(Entity direct, Entity causing, AbstractSpell spell) { return new SpellDamageSource(direct, causing, spell); }
    public AbstractSpell spell() { return spell; }
    public SpellDamageSource setIFrames(int iFrames) { this.iFrames = iFrames; return this; }
    public int getIFrames() { return iFrames; }
    public DamageSource get() { return this; }
}
