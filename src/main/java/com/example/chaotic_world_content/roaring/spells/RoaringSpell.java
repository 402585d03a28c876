/*
 * Defines a single-level legendary ultimate that, after a long channel, places a domain entity on
 * one living target. checkPreCastConditions refuses to start unless a 10-block ray hits a living
 * entity. onServerPreCast repeats that ray, stores the hit entity's UUID in the caster's
 * persistent data and plays a slash sound. onCast reads the UUID back, resolves it on the server
 * and spawns the domain at the target, passing the caster's shadow power bonus. The
 * persistent-data key is the only state carried from the start of the cast to its end.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.entity.RoaringDomainEntity;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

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
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.registries.ForgeRegistries;

@AutoSpellConfig
public class RoaringSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "roaring");
    private final DefaultConfig defaultConfig = (new DefaultConfig())
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(ShadowMagicRegistry.SHADOW_CRYSTAL.getId())
            .setMaxLevel(1)
            .setCooldownSeconds(60.0)
            .build();

    /**
     * Flat cost of 700 mana with no per-level growth, matching the figure in the tooltip; castTime
     * sets the length of the long cast.
     */
    public RoaringSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = 100;
        this.baseManaCost = 700;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return this.defaultConfig;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return this.spellId;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.empty();
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The 700 is written out here rather than read from baseManaCost, so the two values must
        // change together.
        return List.of(
                Component.m_237110_("tooltip.bielgg_spells.roaring.ultimate_mana", 700)
        );
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // The ray is 10 blocks long with a 0.2 hit margin; any living hit passes, and only then do
        // the base checks run.
        HitResult hitResult = Utils.raycastForEntity(level, entity, 10.0F, true, 0.2F);
        if (hitResult.m_6662_() == HitResult.Type.ENTITY
                && ((EntityHitResult) hitResult).m_82443_() instanceof LivingEntity
        ) {
            return super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
        }
        return false;
    }

    @Override
    public void onServerPreCast(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        super.onServerPreCast(level, spellLevel, entity, playerMagicData);
        // Same ray as the pre-cast check, because the target is not handed from that method to
        // this one.
        HitResult hitResult = Utils.raycastForEntity(level, entity, 10.0F, true, 0.2F);
        // Remember the target so the domain can be placed on it once the long cast finishes
        if (hitResult.m_6662_() == HitResult.Type.ENTITY
                && ((EntityHitResult) hitResult).m_82443_() instanceof LivingEntity target
        ) {
            // The key is written only on a hit and is never removed in this class, so onCast uses
            // the last UUID stored here.
            entity.getPersistentData().m_128362_("RoaringSpellTarget", target.m_20148_());
        }
        // The sound is looked up through the Forge registry and null-checked, so an unregistered
        // sound is skipped instead of played.
        SoundEvent slashSound = ForgeRegistries.SOUND_EVENTS.getValue(
                new ResourceLocation("roaring", "entity.knight.slash")
        );
        if (slashSound != null) {
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), slashSound, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            // A missing key yields null, and no domain is spawned.
            UUID targetUUID = entity.getPersistentData().m_128441_("RoaringSpellTarget")
                    ? entity.getPersistentData().m_128342_("RoaringSpellTarget")
                    : null;
            if (targetUUID != null) {
                Entity ent = serverLevel.m_8791_(targetUUID);
                // The target must still exist in this level and be alive when the channel ends;
                // otherwise only the base onCast runs.
                if (ent instanceof LivingEntity target && target.m_6084_()) {
                    float BASE_SHADOW_SPELL_POWER = 1.0F;
                    float shadowSpellPowerBuff = 0.0F;
                    // The buff is the attribute value above the 1.0 base, so 1.35 gives 0.35; a
                    // caster without the attribute gets 0.
                    if (entity.m_21204_().m_22171_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get())) {
                        shadowSpellPowerBuff = (float) entity.m_21133_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()) - BASE_SHADOW_SPELL_POWER;
                    }

                    RoaringDomainEntity domain = ExampleMod.ROARING_DOMAIN.get().m_20615_(serverLevel);
                    if (domain != null) {
                        // The domain is positioned at the target, then given its data, before it
                        // is added to the level.
                        domain.m_6027_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                        domain.setDomainData(entity, target, shadowSpellPowerBuff);
                        serverLevel.m_7967_(domain);
                    }
                }
            }
        }
        // Runs on both sides whether or not a domain was spawned.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
