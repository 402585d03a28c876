/*
 * Registers multi_task, a legendary instant spell with ten levels, a flat 300 mana cost and no
 * spell power. It delegates a server-side cast by a player to MultiTaskRuntime.cast with the spell
 * level.
 */
package com.example.chaotic_world_content.unstable.spells;

import com.example.chaotic_world_content.unstable.MultiTaskRuntime;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class MultiTaskSpell extends AbstractUnstableSpell {
    public MultiTaskSpell() {
        // Mana per level, cast time and both power values are zero, so the cost stays 300 at every
        // level.
        super("multi_task", SpellRarity.LEGENDARY, 10, 45, CastType.INSTANT, 300, 0, 0, 0, 0);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Replaces the parent's damage line entirely. Simultaneous spells are shown as level + 1,
        // for example 11 at level 10.
        return List.of(Component.m_237110_("tooltip.bielgg_spells.unstable.simultaneous_spells", spellLevel + 1),
                Component.m_237115_("tooltip.bielgg_spells.unstable.parallel_casting"),
                Component.m_237115_("tooltip.bielgg_spells.unstable.automatic_target"));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        // Runs MultiTaskRuntime only when level.f_46443_ is false and the caster is a
        // ServerPlayer; other casters reach only super.onCast.
        if (!level.f_46443_ && caster instanceof ServerPlayer serverPlayer) {
            MultiTaskRuntime.cast(serverPlayer, spellLevel);
        }
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }
}
