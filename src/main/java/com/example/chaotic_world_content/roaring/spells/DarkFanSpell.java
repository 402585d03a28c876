/*
 * Implements a continuous shadow spell whose only effect happens on the first elapsed tick of the
 * cast. On that tick it spawns four BeamOfFearEntity instances at the caster, set to angles 0,
 * π/2, π and 3π/2, and configures each with a level-scaled speed, the spell power, a trap damage
 * and a lifetime taken from the rest of the cast. It then plays one sound, and every later tick
 * only runs the base logic.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.entity.BeamOfFearEntity;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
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

/**
 * Shadow spell: Тамни вентилатор (Dark Fan)
 * - Casting: 100 ticks (continuous)
 * - Mana: 100 at level 1.
 * - Effect: At the start of the cast, four beams spawn around the caster, spaced 90° (π/2) apart.
 */
@AutoSpellConfig
public class DarkFanSpell extends AbstractSpell {

    /**
     * Registry key returned by getSpellResource.
     */
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "dark_fan");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(18)
            .build();

    /**
     * Mana rises by 20 and power by 4 for each level above the base values of 100 and 8.
     */
    public DarkFanSpell() {
        this.manaCostPerLevel = 20; 
        this.baseSpellPower = 8;
        this.spellPowerPerLevel = 4;
        this.castTime = 100; 
        this.baseManaCost = 100;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The beam count of 4 shown here matches the loop bound in onServerCastTick.
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage",
                        Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)),
                Component.m_237110_("tooltip.bielgg_spells.dark_fan.beams", 4)
        );
    }

    @Override
    public CastType getCastType() {
        // CONTINUOUS makes onServerCastTick run each tick; that is where the beams are spawned.
        return CastType.CONTINUOUS;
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.warp")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        // No sound at the end, since the beams carry the effect after their single spawn tick.
        return Optional.empty();
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // The base tick logic runs every tick, including the ticks after the spawn that return
        // early.
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Spawn once: at the very beginning of cast
        int passed = playerMagicData.getCastDuration() - playerMagicData.getCastDurationRemaining();
        // Only the tick where exactly one tick has elapsed spawns beams, so the fan appears once
        // per cast.
        if (passed != 1) return; // start of cast

        // Speed is 0.08, 0.105 or 0.13 at levels 1 to 3. The beam lifetime is the remaining cast
        // time with a floor of 20, e.g. 99 ticks for a 100-tick cast.
        double speed = 0.055 + 0.025 * spellLevel;
        float damage = getSpellPower(spellLevel, entity);
        // Trap (Клопка) damage: by level -> level1=3.5, level2=5.0, level3=6.5
        float trapDamage = 2.0f + 1.5f * spellLevel;

        // Duration per beam (ticks)
        int duration = Math.max(20, playerMagicData.getCastDurationRemaining());

    // i × π/2 gives headings of 0, π/2, π and 3π/2 radians.
    for (int i = 0; i < 4; i++) {
            BeamOfFearEntity beam = ExampleMod.BEAM_OF_FEAR.get().m_20615_(serverLevel);
            if (beam != null) {
                beam.m_6027_(entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_());
                // Each beam gets the same caster, speed, lifetime and damage values; only the
                // angle differs.
                beam.configureFan(entity, i * (Math.PI / 2.0), speed, duration, damage, trapDamage);
                serverLevel.m_7967_(beam);
            }
        }

        // Plays once per cast, even if every beam creation returned null.
        serverLevel.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvent.m_262824_(new ResourceLocation("bielgg_spells", "spell.knight_fountain")),
                SoundSource.PLAYERS, 1.5F, 1.12F);
    }

}
