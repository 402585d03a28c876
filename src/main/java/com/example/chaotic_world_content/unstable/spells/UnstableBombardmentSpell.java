/*
 * Instant, epic-rarity spell that passes the cast to UnstableSpellRuntime.castBombardment on the
 * server with the spell level and computed spell power, then runs the base onCast. The base call
 * runs on both sides, while the runtime call runs only when the level is a ServerLevel.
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

public class UnstableBombardmentSpell extends AbstractUnstableSpell {
    public UnstableBombardmentSpell() {
        super("unstable_bombardment", SpellRarity.EPIC, 3, 16.0D, CastType.INSTANT, 100, 25, 0, 12, 5);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                super.getUniqueInfo(spellLevel, caster).get(0),
                Component.m_237110_("tooltip.bielgg_spells.unstable.bombs", 3 + spellLevel * 2));
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        if (world instanceof ServerLevel serverLevel) {
            UnstableSpellRuntime.castBombardment(serverLevel, caster, this, spellLevel, getSpellPower(spellLevel, caster));
        }
        super.onCast(world, spellLevel, caster, castSource, playerMagicData);
    }
}
