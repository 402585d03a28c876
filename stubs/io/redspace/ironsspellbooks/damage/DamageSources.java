// Stand-in for Iron's Spells 'n Spellbooks's DamageSources: only the members this mod calls.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    // spell damage is scaled by the target's resistance: 2 - (school resist * general spell resist), clamped to [0, 2]
    public static boolean applyDamage(Entity target, float amount, DamageSource source) {
        if (target instanceof LivingEntity living && source instanceof SpellDamageSource sds) {
            SchoolType school = sds.spell().getSchoolType();
            double resist = AbstractSpell.attr(living, AttributeRegistry.SPELL_RESIST.get()) * (school == null ? 1 : school.getResistanceFor(living));
            amount *= (float) (2 - Math.max(0, Math.min(2, resist)));
            if (sds.getIFrames() >= 0) living.f_19802_ = sds.getIFrames();
        }
        return target.m_6469_(source, amount);
    }
}
