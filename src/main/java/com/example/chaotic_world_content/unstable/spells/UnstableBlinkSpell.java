/*
 * Continuous spell that keeps teleporting the caster on the server, aiming at a locked living
 * target when there is one. onCast clears state left from an earlier cast, locks whatever entity
 * UnstableSpellRuntime.findAimTarget returns within 128 blocks, and sets the teleport count to 0.
 * Each server tick rechecks or re-aims the lock, and every fifth elapsed tick it charges mana and
 * calls blinkOnce. The three callbacks share state only through the caster's persistent data,
 * under the two keys below, and onServerCastComplete clears both.
 */
package com.example.chaotic_world_content.unstable.spells;

import com.example.chaotic_world_content.unstable.UnstableSpellRuntime;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.network.casting.CancelCastPacket;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class UnstableBlinkSpell extends AbstractUnstableSpell {
    /**
     * These keys sit in the caster's own persistent data, so each caster keeps separate lock and
     * count values. A second cast on the same caster overwrites them.
     */
    private static final String LOCKED_TARGET = "BielGGUnstableBlinkTarget";
    private static final String TELEPORT_COUNT = "BielGGUnstableBlinkCount";

    public UnstableBlinkSpell() {
        super("unstable_blink", SpellRarity.RARE, 4, 14.0D, CastType.CONTINUOUS, 20, 0, 100, 10, 4);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                super.getUniqueInfo(spellLevel, caster).get(0),
                Component.m_237110_("tooltip.bielgg_spells.unstable.teleport_interval", 0.25F),
                Component.m_237110_("tooltip.bielgg_spells.unstable.mana_per_teleport", 20),
                Component.m_237110_("tooltip.bielgg_spells.unstable.cast_duration", getCastTime(spellLevel) / 20.0F));
    }

    @Override
    public int getCastTime(int spellLevel) {
        // With 20 ticks per second, level 3 gives 80 + 60 = 140 ticks, which the tooltip shows as
        // 7.0 seconds.
        return 80 + spellLevel * 20;
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        caster.getPersistentData().m_128473_(LOCKED_TARGET);
        caster.getPersistentData().m_128405_(TELEPORT_COUNT, 0);
        if (world instanceof ServerLevel serverLevel) {
            LivingEntity target = UnstableSpellRuntime.findAimTarget(serverLevel, caster, 128.0D);
            if (target != null) {
                caster.getPersistentData().m_128362_(LOCKED_TARGET, target.m_20148_());
            }
        }
        super.onCast(world, spellLevel, caster, castSource, playerMagicData);
    }

    @Override
    public void onServerCastTick(Level world, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        // A null MagicData can't report cast progress or pay mana, so the tick does nothing.
        if (!(world instanceof ServerLevel serverLevel) || playerMagicData == null) {
            return;
        }
        // Elapsed ticks come from total duration minus remaining duration.
        int elapsed = playerMagicData.getCastDuration() - playerMagicData.getCastDurationRemaining();
        if (caster.getPersistentData().m_128403_(LOCKED_TARGET)) {
            UUID uuid = caster.getPersistentData().m_128342_(LOCKED_TARGET);
            // A lock is dropped when the UUID no longer resolves to a living entity in this level
            // or that entity is dead, so a later aim can replace it.
            if (!(serverLevel.m_8791_(uuid) instanceof LivingEntity target) || !target.m_6084_()) {
                caster.getPersistentData().m_128473_(LOCKED_TARGET);
            }
        }
        if (!caster.getPersistentData().m_128403_(LOCKED_TARGET)) {
            LivingEntity target = UnstableSpellRuntime.findAimTarget(serverLevel, caster, 128.0D);
            if (target != null) {
                caster.getPersistentData().m_128362_(LOCKED_TARGET, target.m_20148_());
            }
        }
        // Teleports run only on positive multiples of 5 elapsed ticks, for example 5, 10 and 15.
        // That is the 0.25 s interval the tooltip shows.
        if (elapsed <= 0 || elapsed % 5 != 0) {
            return;
        }

        int teleportCount = caster.getPersistentData().m_128451_(TELEPORT_COUNT);
        // The first blink is free because the count is 0. Each later one costs 20 mana, charged
        // only to players, and a player holding less than 20 has the cast cancelled before
        // teleporting.
        if (teleportCount > 0 && caster instanceof ServerPlayer player) {
            if (playerMagicData.getMana() < 20.0F) {
                CancelCastPacket.cancelCast(player, true);
                return;
            }
            playerMagicData.addMana(-20.0F);
        }

        // The target is resolved again here and may be null. In that case blinkOnce runs without a
        // target.
        LivingEntity target = null;
        if (caster.getPersistentData().m_128403_(LOCKED_TARGET)) {
            UUID uuid = caster.getPersistentData().m_128342_(LOCKED_TARGET);
            if (serverLevel.m_8791_(uuid) instanceof LivingEntity living && living.m_6084_()) {
                target = living;
            }
        }
        UnstableSpellRuntime.blinkOnce(serverLevel, caster, target, this, getSpellPower(spellLevel, caster));
        // The count goes up only after a blink has run, so an early return above leaves it
        // unchanged.
        caster.getPersistentData().m_128405_(TELEPORT_COUNT, teleportCount + 1);
    }

    @Override
    public void onServerCastComplete(Level world, int spellLevel, LivingEntity caster, MagicData playerMagicData, boolean cancelled) {
        caster.getPersistentData().m_128473_(LOCKED_TARGET);
        caster.getPersistentData().m_128473_(TELEPORT_COUNT);
        super.onServerCastComplete(world, spellLevel, caster, playerMagicData, cancelled);
    }
}
