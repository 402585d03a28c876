/*
 * Registers the file_collection spell, an instant epic unstable spell with three levels. On the
 * server it starts UnstableSpellRuntime.startCapture with the caster's spell power, and its
 * tooltip describes a dash, unlimited targets and lifesteal.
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

public class FileCollectionSpell extends AbstractUnstableSpell {
    public FileCollectionSpell() {
        // Instant with cast time 0, an 18 second cooldown, 110 mana plus 25 per level, and power 6
        // plus 4 per level.
        super("file_collection", SpellRarity.EPIC, 3, 18, CastType.INSTANT, 110, 25, 0, 6, 4);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        // Dash distance starts at 25 and adds 12.5 per level above 1, giving 37.5 at level 2 and
        // 50 at level 3. The lifesteal figure is a constant 18 at every level.
        return List.of(super.getUniqueInfo(level, caster).get(0),
                Component.m_237110_("tooltip.bielgg_spells.unstable.dash_distance", 25f + (level - 1) * 12.5f),
                Component.m_237115_("tooltip.bielgg_spells.unstable.targets_unlimited"),
                Component.m_237110_("tooltip.bielgg_spells.unstable.lifesteal", 18));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        // The capture starts only on a ServerLevel; super.onCast is called afterwards on both
        // sides.
        if (level instanceof ServerLevel serverLevel) {
            UnstableSpellRuntime.startCapture(serverLevel, caster, this, spellLevel,
                    getSpellPower(spellLevel, caster));
        }
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }
}
