/*
 * Defines a long-cast shadow-school spell that moves the caster to where it is aiming, onto a
 * living entity if the ray hits one, then slashes the area ahead. All of onCast's effects run only
 * on the server: it ray-casts up to 25 plus 5 per level blocks, relocates the caster, turns it to
 * face onward when an entity was hit, spawns one slash particle, then damages and knocks back
 * living entities in a forward cone. The radius and damage helpers feed both the tooltip lines and
 * the cast, so the two always agree.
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

import net.mcreator.roaring.init.RoaringModMobEffects;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

@AutoSpellConfig
public class VoidSlashSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "void_slash");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(12)
            .build();

    public VoidSlashSpell() {
        // Cost and power scale per level from these bases; castTime is in ticks, so 20 is one
        // second of charging for the long cast.
        this.manaCostPerLevel = 25;
        this.baseSpellPower = 20;
        this.spellPowerPerLevel = 10;
        this.castTime = 20;
        this.baseManaCost = 50;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Both lines reuse getDamage and getRadius, so the tooltip shows the same numbers onCast
        // uses, truncated to one decimal.
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", Utils.stringTruncation(getDamage(spellLevel, caster), 1)),
                Component.m_237110_("ui.irons_spellbooks.radius", Utils.stringTruncation(getRadius(spellLevel), 1))
        );
    }

    private float getDamage(int spellLevel, LivingEntity caster) {
        // Damage is the raw spell power for this level and caster, with no extra multiplier.
        return getSpellPower(spellLevel, caster);
    }

    private float getRadius(int spellLevel) {
        // Grows 1.5 blocks per level: level 1 gives 4.5, level 3 gives 7.5.
        return 3.0f + (spellLevel * 1.5f);
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.prepare_slash")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.slash")));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // The client side only runs the base cast handling; relocation, particle and damage happen
        // on the server.
        if (!(level instanceof ServerLevel serverLevel)) {
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
            return;
        }

        // 1. Teleport to look location, or onto a targeted living entity
        float range = 25.0f + (spellLevel * 5.0f);
        // At level 1 the ray reaches 30 blocks, at level 3 it reaches 40.
        HitResult targetHit = Utils.raycastForEntity(level, entity, range, true);
        Vec3 targetPos = targetHit.m_82450_();
        boolean hasEntityTarget = false;

        // Only a living entity other than the caster counts as a target; any other result keeps
        // the ray's end point.
        if (targetHit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity target && target != entity) {
            targetPos = target.m_20182_();
            hasEntityTarget = true;
        } else {
            targetPos = targetPos.m_82520_(0.0, 1.0, 0.0);
        }

        // With a target hit, the caster lands exactly on the target's position, which is why the
        // damage loop special-cases zero distance.
        entity.m_6021_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
        // Applies SHADED for 20 ticks at amplifier 0, with both boolean flags false.
        entity.m_7292_(new MobEffectInstance(RoaringModMobEffects.SHADED.get(), 20, 0, false, false));
        
        // Face on through the target, the way the caster came
        if (hasEntityTarget) {
            // Vector from the ray's hit point to the caster's new position; the hit point is read
            // again because targetPos was replaced.
            Vec3 look = entity.m_20182_().m_82546_(targetHit.m_82450_());
            // atan2 gives the angle from +x and subtracting 90 turns it into yaw, e.g. a vector of
            // (0, 0, 1) gives 90 − 90 = 0.
            float yaw = (float) (Math.toDegrees(Math.atan2(look.f_82481_, look.f_82479_)) - 90.0);
            entity.m_146922_(yaw);
        }

        // 2. Summon Slash Particle in front
        Vec3 look = entity.m_20156_();
        // The particle sits 1.5 blocks ahead horizontally and 1.2 above the feet, using the facing
        // after any turn above.
        double px = entity.m_20185_() + look.f_82479_ * 1.5;
        double py = entity.m_20186_() + 1.2;
        double pz = entity.m_20189_() + look.f_82481_ * 1.5;
        // One particle, with zero spread and zero speed.
        serverLevel.m_8767_(RoaringModParticleTypes.SLASH.get(), px, py, pz, 1, 0.0, 0.0, 0.0, 0.0);

        // 3. AOE Damage
        double aoeRadius = getRadius(spellLevel);
        float damage = getDamage(spellLevel, entity);
        
        // Uses the roaring:dark damage type, with the caster as both the direct and the causing
        // entity.
        DamageSource damageSource = new DamageSource(
                serverLevel.m_9598_().m_175515_(Registries.f_268580_).m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring:dark"))),
                entity, entity);

        // The search area is the caster's bounding box grown by the radius on every side, so it is
        // box-shaped and the cone test below narrows it.
        List<Entity> entities = serverLevel.m_6249_(entity, entity.m_20191_().m_82400_(aoeRadius), e -> e instanceof LivingEntity && e != entity);
        
        for (Entity e : entities) {
            // Check if it's "in front" (Dot product check)
            // The aimed target stands where the caster landed: it is straight ahead
            Vec3 pToTarget = e.m_20182_().m_82557_(entity.m_20182_()) < 1.0E-8 ? entity.m_20156_() : e.m_20182_().m_82546_(entity.m_20182_()).m_82541_();
            Vec3 lookVec = entity.m_20156_();
            double dot = lookVec.m_82526_(pToTarget);

            if (dot > 0.4) { // within roughly 66 degrees either side of the look direction
                e.m_6469_(damageSource, damage);
                // Horizontal push of half the unit direction away from the caster, plus 0.3
                // upward, added to the entity's current motion; the vertical part of the direction
                // is dropped.
                Vec3 kb = pToTarget.m_82490_(0.5);
                e.m_20256_(e.m_20184_().m_82520_(kb.f_82479_, 0.3, kb.f_82481_));
                e.f_19812_ = true;
            }
        }

        // Base handling runs last, after every effect above is applied.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
