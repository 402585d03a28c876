/*
 * Fires a continuous spray of bullet entities for the shadow school. On the server, each onCast
 * call raycasts up to 48 for a living target, then spawns spellLevel * 2 bullets near the caster
 * with random jitter in both position and direction. Each bullet gets its owner, an optional
 * target, the level and homing fields in its persistent data before it is added to the world.
 * getUniqueInfo reports spell power as damage, and shouldAIStopCasting uses the same 48 reach for
 * mobs. Client-side calls skip spawning and only run the superclass cast.
 */
package com.example.chaotic_world_content.roaring.spells;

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

import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

@AutoSpellConfig
public class StarShardSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "star_shard");

    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.RARE)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(6)
            .build();

    /**
     * Sets the superclass fields for cost and power; getDamage reads power back through
     * getSpellPower, so changing baseSpellPower or spellPowerPerLevel changes the damage shown in
     * the tooltip.
     */
    public StarShardSpell() {
        this.manaCostPerLevel = 10;
        this.baseSpellPower = 4;
        this.spellPowerPerLevel = 2;
        this.castTime = 60; // 3 seconds
        this.baseManaCost = 25;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", Utils.stringTruncation(getDamage(spellLevel, caster), 1))
        );
    }

    /**
     * Damage is the raw spell power for this level and caster, with no separate damage formula in
     * this class.
     */
    private float getDamage(int spellLevel, LivingEntity caster) {
        return getSpellPower(spellLevel, caster);
    }

    @Override
    public CastType getCastType() {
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.shades_whoosh")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        // 2304 is 48 × 48, the same reach onCast gives its raycast, so AI casters stop once the
        // m_20280_ value for their target passes that figure.
        return mob.m_20280_(target) > 2304;
    }

    /**
     * Spawn multiple bullets with gentle homing towards crosshair target.
     */
    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Bullets are spawned only on the server; on the client the superclass cast still runs and
        // the method returns early.
        if (!(level instanceof ServerLevel serverLevel)) {
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
            return;
        }

        // Example: level 3 spawns 6 bullets per onCast call; a level of 0 or below spawns none
        // because the loop never runs.
        int bulletsPerTick = spellLevel * 2;

        // Find target crosshair (raycast)
        HitResult hit = Utils.raycastForEntity(level, entity, 48.0f, true);
        // targetEntity stays null when the ray hits a block, nothing, or a non-living entity, and
        // bullets then get no targetUUID.
        LivingEntity targetEntity = null;
        if (hit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity living) {
            targetEntity = living;
        }

        Vec3 lookVec = entity.m_20156_();
        
        // Spawn position (further out and slightly lower)
        double spawnX = entity.m_20185_() + lookVec.f_82479_;
        // Bullets start one look-vector step ahead on X and Z and 0.2 below eye height; the look
        // vector's Y part is used only in the velocity.
        double spawnY = entity.m_20186_() + entity.m_20192_() - 0.2;
        double spawnZ = entity.m_20189_() + lookVec.f_82481_;

        for (int i = 0; i < bulletsPerTick; i++) {
            var bullet = RoaringModEntities.BULLET.get().m_20615_(serverLevel);
            // A null from entity creation skips just this bullet rather than ending the loop.
            if (bullet == null) continue;

            // Massive random offset for shotgun spread effect
            float offsetX = (serverLevel.f_46441_.m_188501_() - 0.5f) * 1.5f;
            float offsetY = (serverLevel.f_46441_.m_188501_() - 0.5f) * 1.5f;
            float offsetZ = (serverLevel.f_46441_.m_188501_() - 0.5f) * 1.5f;

            bullet.m_7678_(spawnX + offsetX, spawnY + offsetY, spawnZ + offsetZ, entity.f_19859_, entity.f_19860_);
            bullet.m_20242_(true);
            
            // Set initial velocity with strong randomized spread offsets
            double speedX = lookVec.f_82479_ + ((serverLevel.f_46441_.m_188500_() - 0.5) * 0.4);
            double speedY = lookVec.f_82480_ + ((serverLevel.f_46441_.m_188500_() - 0.5) * 0.4);
            double speedZ = lookVec.f_82481_ + ((serverLevel.f_46441_.m_188500_() - 0.5) * 0.4);
            
            Vec3 initialVel = new Vec3(speedX, speedY, speedZ).m_82541_().m_82490_(0.3d);
            bullet.m_20256_(initialVel);

            // Store data in NBT
            bullet.getPersistentData().m_128362_("ownerUUID", entity.m_20148_());
            // targetUUID is written only when a living target was found and it is not the caster,
            // so readers of this data must treat it as optional.
            if (targetEntity != null && targetEntity != entity) {
                bullet.getPersistentData().m_128362_("targetUUID", targetEntity.m_20148_());
            }
            // These fields are written fresh for each bullet, and their string keys are the only
            // link to code that reads this persistent data, so a renamed key here no longer
            // matches.
            bullet.getPersistentData().m_128405_("spellLevel", spellLevel);
            bullet.getPersistentData().m_128405_("lifeTime", 0);
            bullet.getPersistentData().m_128405_("homingDelay", 2);
            bullet.getPersistentData().m_128379_("homingActive", false);

            serverLevel.m_7967_(bullet);
        }

        // Play cast sound occasionally
        if (entity.f_19797_ % 6 == 0) {
            serverLevel.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.swing")), 
                SoundSource.PLAYERS, 0.4f, 1.2f + (serverLevel.f_46441_.m_188501_() * 0.4f));
        }

        // Here the superclass cast runs after spawning, whereas both summon spells call it first.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
