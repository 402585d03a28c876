/*
 * A long-cast evocation spell that, on the server, spawns one MirrorCloneEntity owned by the
 * caster ahead of where the caster looks. It first counts the caster's existing clones near the
 * caster and refuses to cast if there are already two. Otherwise it casts a block-collision ray 20
 * blocks out, steps the spawn point back 0.8 blocks from where the ray stops, and lowers it under
 * ceilings. It then copies the caster onto the clone and adds the clone to the world.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Spawns a clone of the caster in the caster's line of sight,
 * with at most two owned clones nearby at a time.
 */
@AutoSpellConfig
public class MirroringSpell extends AbstractSpell {

    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "mirroring");

    /**
     * The cast time is 60 and the mana cost is a flat 750. Spell power is zero at every level, and
     * the config below caps the level at 1.
     */
    public MirroringSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 0;
        this.spellPowerPerLevel = 0;
        this.castTime = 60;
        this.baseManaCost = 750;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    /**
     * Builds a new config on each call: legendary rarity, evocation school, a single level and a
     * 120-second cooldown.
     */
    public DefaultConfig getDefaultConfig() {
        return new DefaultConfig()
                .setMinRarity(SpellRarity.LEGENDARY)
                .setSchoolResource(SchoolRegistry.EVOCATION_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(120)
                .build();
    }

    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.empty();
    }

    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Calls on a non-server level return here without reaching super.onCast.
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Limit concurrent owned clones (avoids unbounded spawns)
        AABB box = entity.m_20191_().m_82400_(100);
        // Only clones with a non-null owner UUID equal to the caster's UUID are counted. Other
        // players' clones and ownerless clones therefore never block the cast.
        List<MirrorCloneEntity> existing = level.m_6443_(MirrorCloneEntity.class, box,
                c -> c.getOwnerUUID() != null && c.getOwnerUUID().equals(entity.m_20148_()));

        // With two owned clones already found, the caster gets the max_clones message with 2. The
        // method then returns before spawning or calling super.onCast.
        if (existing.size() >= 2) {
            entity.m_213846_(Component.m_237110_("message.bielgg_spells.mirroring.max_clones", 2));
            return;
        }

        // Spawn up to 20 blocks ahead, pulled back from the first block hit (avoids spawning inside walls)
        Vec3 eye = entity.m_146892_();
        Vec3 look = entity.m_20154_();
        Vec3 desired = eye.m_82549_(look.m_82490_(20.0D));

        // Fluids are ignored, so the ray passes through water. For example, a wall 5 blocks ahead
        // gives a spawn point about 4.2 blocks along the look. If nothing is hit within 20 blocks,
        // the spawn point is about 19.2 blocks out.
        HitResult hr = level.m_45547_(new ClipContext(eye, desired, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        Vec3 pos = hr.m_82450_().m_82546_(look.m_82541_().m_82490_(0.8D));
        // Under a ceiling the clone stands below it, not inside it
        if (hr.m_6662_() == HitResult.Type.BLOCK && ((BlockHitResult) hr).m_82434_() == Direction.DOWN) pos = pos.m_82492_(0.0D, entity.m_20206_(), 0.0D);

        MirrorCloneEntity clone = new MirrorCloneEntity(level, entity);
        clone.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, entity.m_146908_(), entity.m_146909_());

        // Copying happens after placement and before the clone joins the level, so the clone
        // enters the world already carrying the caster's copied state.
        clone.copyFrom(entity);

        serverLevel.m_7967_(clone);

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
