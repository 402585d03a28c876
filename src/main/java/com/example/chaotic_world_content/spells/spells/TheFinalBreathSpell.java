/*
 * A long-cast eldritch spell that works only for a player caster. It looks up to 32 blocks ahead
 * for a living entity and hands the player, the target and the spell level to the shared
 * ArenaManager instance to start an arena session. When no living entity is hit, the player gets
 * the no_target message instead. SpellRegistry registers this spell only when both of its required
 * mods are loaded.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.spells.arena.ArenaManager;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

@AutoSpellConfig
public class TheFinalBreathSpell extends AbstractSpell {

    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "the_final_breath");

    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(SchoolRegistry.ELDRITCH_RESOURCE)
            .setMaxLevel(3)
            .setCooldownSeconds(300)
            .build();

    /**
     * The mana cost is a flat 1000 and the cast time is 200. Spell power is 1 at every level
     * because the per-level gain is zero.
     */
    public TheFinalBreathSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = 200;
        this.baseManaCost = 1000;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    public CastType getCastType() {
        return CastType.LONG;
    }

    /**
     * Defers to the superclass sound, while the other two spells in this package return empty.
     */
    @Override
    public java.util.Optional<net.minecraft.sounds.SoundEvent> getCastStartSound() {
        return super.getCastStartSound();
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Non-player casters return here before super.onCast, so the cast does nothing for them.
        if (!(entity instanceof ServerPlayer player)) return;

        HitResult hit = Utils.raycastForEntity(level, entity, 32, true);
        // Unlike death sorrows, this does not check that the target differs from the caster, and
        // the search range is 32 rather than 30.
        if (hit != null && hit.m_6662_() == HitResult.Type.ENTITY && ((net.minecraft.world.phys.EntityHitResult) hit).m_82443_() instanceof LivingEntity target) {
            ArenaManager.getInstance().startSession(player, target, spellLevel);
        } else {
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.bielgg_spells.no_target"), true);
        }

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
