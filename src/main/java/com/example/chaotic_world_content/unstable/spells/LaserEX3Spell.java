/*
 * Registers laser_ex3, a legendary long-cast unstable spell with three levels. A cast on the
 * server hands the beam to UnstableSpellRuntime.startLaser. A cancelled cast calls
 * UnstableSpellRuntime.cancelCasterLock for the caster before the inherited completion handling.
 */
package com.example.chaotic_world_content.unstable.spells;

import com.example.chaotic_world_content.unstable.UnstableSpellRuntime;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class LaserEX3Spell extends AbstractUnstableSpell {
    public LaserEX3Spell() {
        // 100 tick cast time, 35 second cooldown, 220 mana plus 45 per level, and power 10 plus 6
        // per level.
        super("laser_ex3", SpellRarity.LEGENDARY, 3, 35, CastType.LONG, 220, 45, 100, 10, 6);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        // Range is 40 + 16 × level, so 88 at level 3. Beam duration is (25 + 10 × level) ticks
        // divided by 20 to show seconds, so level 3 shows 55 / 20 = 2.75.
        return List.of(super.getUniqueInfo(level, caster).get(0),
                Component.m_237110_("tooltip.bielgg_spells.unstable.range", 40 + level * 16),
                Component.m_237110_("tooltip.bielgg_spells.unstable.beam_duration", (25 + level * 10) / 20f));
    }

    @Override
    public void onServerCastComplete(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData, boolean cancelled) {
        // Only a cancelled cast triggers cancelCasterLock; the inherited completion handling runs
        // either way.
        if (cancelled) {
            UnstableSpellRuntime.cancelCasterLock(caster);
        }
        super.onServerCastComplete(level, spellLevel, caster, playerMagicData, cancelled);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        // The laser starts only on a ServerLevel; super.onCast is called afterwards on both sides.
        if (level instanceof ServerLevel serverLevel) {
            UnstableSpellRuntime.startLaser(serverLevel, caster, this, spellLevel,
                    getSpellPower(spellLevel, caster));
        }
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }
}
