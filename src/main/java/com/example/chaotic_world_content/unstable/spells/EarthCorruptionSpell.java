/*
 * Registers the earth_corruption spell, an epic long-cast unstable spell with four levels. On the
 * server, its cast hands the work to UnstableSpellRuntime.startBlockVolley, passing the spell
 * power computed for the caster.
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

public class EarthCorruptionSpell extends AbstractUnstableSpell {
    public EarthCorruptionSpell() {
        // Arguments in order: max level 4, 22 second cooldown, 130 mana plus 30 per level, 35 tick
        // cast time, and power 10 plus 5 per level.
        super("earth_corruption", SpellRarity.EPIC, 4, 22, CastType.LONG, 130, 30, 35, 10, 5);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        // Keeps the parent's damage line first. The block count grows by 8 per level, so level 1
        // shows 16 and level 4 shows 40.
        return List.of(super.getUniqueInfo(level, caster).get(0),
                Component.m_237110_("tooltip.bielgg_spells.unstable.blocks", 8 + level * 8),
                Component.m_237115_("tooltip.bielgg_spells.unstable.no_griefing"));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        // Client-side calls skip the volley; super.onCast runs in both cases, after the runtime
        // call.
        if (level instanceof ServerLevel serverLevel) {
            UnstableSpellRuntime.startBlockVolley(serverLevel, caster, this, spellLevel,
                    getSpellPower(spellLevel, caster));
        }
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }
}
