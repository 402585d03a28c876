/*
 * Defines an instant, epic shadow spell that seizes a living entity up to 35 blocks away.
 * checkPreCastConditions allows the cast only when the ray hits a living entity other than the
 * caster. On the server, onCast casts the same ray again and computes spell power. It passes
 * caster, target, level and power to ShadowSpellEvents.startShadowControl, then plays a charge
 * sound at the target.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.roaring.ShadowSpellEvents;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

@AutoSpellConfig
public class ShadowControlSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "shadow_control");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(5)
            .setCooldownSeconds(20)
            .build();

    /**
     * Mana and power grow per level from 250 and 8; castTime is 0 to match the instant cast type.
     */
    public ShadowControlSpell() {
        this.manaCostPerLevel = 25;
        this.baseSpellPower = 8;
        this.spellPowerPerLevel = 3;
        this.castTime = 0;
        this.baseManaCost = 250;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("tooltip.bielgg_spells.shadow_control.hold", 5 + Math.max(0, spellLevel - 1) * 2 + "s"),
                Component.m_237110_("ui.irons_spellbooks.damage",
                        Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)),
                Component.m_237110_("tooltip.bielgg_spells.spell.range", 35)
        );
    }

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvent.m_262824_(
                new ResourceLocation("roaring", "entity.knight.reverse_charge")));
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // The ray is 35 blocks with a 0.2 hit margin; aiming at nothing or at a non-living entity
        // refuses the cast.
        HitResult hitResult = Utils.raycastForEntity(level, entity, 35.0f, true, 0.2f);
        if (hitResult instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity target) {
            // Self-hits are refused before the base checks run.
            if (target == entity) return false;
            return super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
        }
        return false;
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            // The target is found again here instead of being carried over from the pre-cast
            // check; if the ray now misses, nothing starts, but super.onCast still runs.
            HitResult hitResult = Utils.raycastForEntity(level, entity, 35.0f, true, 0.2f);
            if (hitResult instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity target) {
                if (target != entity) {
                    float spellPower = getSpellPower(spellLevel, entity);
                    ShadowSpellEvents.startShadowControl(entity, target, spellLevel, spellPower);
                    // The sound plays at the target rather than the caster, at volume 1.3 and
                    // pitch 0.9.
                    serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                            SoundEvent.m_262824_(
                                    new ResourceLocation("roaring", "entity.knight.strong_charge")),
                            SoundSource.PLAYERS, 1.3f, 0.9f);
                }
            }
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
