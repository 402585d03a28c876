/*
 * Holds a target inside a spinning ring of shadow slashes for a limited time. configure stores
 * caster, target, spell level and damage both in fields and in persistent data. Each server tick
 * the entity re-reads that data, moves to the target's mid-height, pulls the target back inside a
 * 1.2-block horizontal box and damps its motion. It also strikes at an interval that shortens with
 * spell level and draws a particle dome every other tick. It discards itself once either entity is
 * missing or dead, or once its age passes 105 ticks.
 */
package com.example.chaotic_world_content.entity;

import java.util.UUID;

import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class CuttingVortexEntity extends Entity {
    /**
     * Damage type key in the bielgg_spells namespace, looked up in the level's registry each time
     * damage is dealt.
     */
    private static final ResourceKey<DamageType> SHADOW_DAMAGE = ResourceKey.m_135785_(
            Registries.f_268580_,
            new ResourceLocation("bielgg_spells", "shadow_magic"));

    private UUID casterId;
    private UUID targetId;
    private int spellLevel = 1;
    private float damage = 8.0F;

    public CuttingVortexEntity(EntityType<? extends CuttingVortexEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void configure(LivingEntity caster, LivingEntity target, int spellLevel, float damage) {
        this.casterId = caster.m_20148_();
        this.targetId = target.m_20148_();
        // Spell level is clamped to at least 1 before being stored.
        this.spellLevel = Math.max(1, spellLevel);
        this.damage = damage;
        getPersistentData().m_128362_("Caster", casterId);
        getPersistentData().m_128362_("Target", targetId);
        getPersistentData().m_128405_("SpellLevel", this.spellLevel);
        getPersistentData().m_128350_("Damage", this.damage);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        readDataFallback();
        Entity targetEntity = targetId == null ? null : serverLevel.m_8791_(targetId);
        Entity casterEntity = casterId == null ? null : serverLevel.m_8791_(casterId);
        // Ends when either entity is absent, not living or dead, or when the age exceeds 105.
        if (!(targetEntity instanceof LivingEntity target) || !target.m_6084_()
                || !(casterEntity instanceof LivingEntity caster) || !caster.m_6084_()
                || f_19797_ > 105) {
            m_146870_();
            return;
        }

        // The vortex follows the target's mid-height every tick, and containTarget measures from
        // this position.
        m_6034_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_());
        containTarget(target);

        // Higher spell levels strike more often
        int interval = Math.max(3, 9 - spellLevel * 2);
        // The interval is 9 − 2 × level, floored at 3: level 1 gives 7, level 2 gives 5, and level
        // 3 and above give 3. A strike lands when the age modulo the interval equals 1.
        if (f_19797_ % interval == 1) {
            spawnSlash(serverLevel, caster, target);
            target.f_19802_ = 0; // strikes come faster than the hurt cooldown: each one lands
            target.m_6469_(shadowDamage(serverLevel, caster), damage);
            serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.slash")),
                    SoundSource.PLAYERS, 0.75F, 0.9F + spellLevel * 0.08F);
        }

        // The dome is drawn on even-aged ticks only.
        if (f_19797_ % 2 == 0) {
            spawnDome(serverLevel, target);
        }
    }

    private void spawnSlash(ServerLevel level, LivingEntity caster, LivingEntity target) {
        // The step picks one of eight positions 45° apart on a 2.1-block circle; at level 1
        // (divisor 7), age 22 gives step 3 and an angle of 135°.
        int step = (f_19797_ / Math.max(1, 9 - spellLevel * 2)) % 8;
        double angle = Math.PI * 2.0D * step / 8.0D;
        double radius = 2.1D;
        Entity slash = createSlash(level, step);
        // Nothing spawns when the entity type produced no entity.
        if (slash == null) {
            return;
        }
        double x = target.m_20185_() + Math.cos(angle) * radius;
        double z = target.m_20189_() + Math.sin(angle) * radius;
        // The yaw is the position angle in degrees plus 90, so the slash turns with its place on
        // the circle.
        slash.m_7678_(x, target.m_20186_() + target.m_20206_() * 0.55D, z, (float) Math.toDegrees(angle) + 90.0F, 0.0F);
        slash.m_20242_(true);
        slash.m_20256_(Vec3.f_82478_);
        // Writes the owner, target, spell level and a timer starting at 0 into the slash's
        // persistent data.
        slash.getPersistentData().m_128362_("ownerUUID", caster.m_20148_());
        slash.getPersistentData().m_128362_("targetUUID", target.m_20148_());
        slash.getPersistentData().m_128405_("spellLevel", spellLevel);
        slash.getPersistentData().m_128405_("slashTimer", 0);
        level.m_7967_(slash);
    }

    private static Entity createSlash(ServerLevel level, int step) {
        // Each step maps to one slash type; any value outside 0–6 falls to the default branch.
        return switch (step % 8) {
            case 0 -> RoaringModEntities.NORTH_TO_SOUTH_QUICK_SLASH.get().m_20615_(level);
            case 1 -> RoaringModEntities.BETWEEN_QUICK_SLASH_NORTH_TO_NORTH_WEST.get().m_20615_(level);
            case 2 -> RoaringModEntities.WEST_TO_EAST_QUICK_SLASH.get().m_20615_(level);
            case 3 -> RoaringModEntities.BETWEEN_QUICK_SLASH_NORTHWEST_TO_WEST.get().m_20615_(level);
            case 4 -> RoaringModEntities.NORTHEAST_TO_SOUTHWEST_QUICKSLASH.get().m_20615_(level);
            case 5 -> RoaringModEntities.BETWEEN_QUICK_SLASH_WEST_TO_SOUTHWEST.get().m_20615_(level);
            case 6 -> RoaringModEntities.NORTHWEST_TO_SOUTHEAST_QUICK_SLASH.get().m_20615_(level);
            default -> RoaringModEntities.BETWEEN_QUICK_SLASH_SOUTHWEST_TO_SOUTH.get().m_20615_(level);
        };
    }

    // Keeps the target within a small horizontal box around the vortex and slows its movement
    private void containTarget(LivingEntity target) {
        Vec3 center = m_20182_();
        // Only the horizontal components count, because subtracting the target's own Y makes the
        // vertical term zero.
        Vec3 offset = target.m_20182_().m_82492_(center.f_82479_, target.m_20186_(), center.f_82481_);
        double max = 1.2D;
        // When either horizontal offset exceeds 1.2, the target is moved to the clamped position;
        // an offset of (2.0, 0.5) becomes (1.2, 0.5) from the centre.
        if (Math.abs(offset.f_82479_) > max || Math.abs(offset.f_82481_) > max) {
            target.m_6021_(
                    center.f_82479_ + Math.max(-max, Math.min(max, offset.f_82479_)),
                    target.m_20186_(),
                    center.f_82481_ + Math.max(-max, Math.min(max, offset.f_82481_)));
        }
        // On each tick the target keeps 15% of its horizontal velocity and 80% of its vertical
        // velocity.
        target.m_20256_(target.m_20184_().m_82542_(0.15D, 0.8D, 0.15D));
        target.f_19812_ = true;
    }

    private void spawnDome(ServerLevel level, LivingEntity target) {
        double radius = 2.15D;
        double y = target.m_20186_() + target.m_20206_() * 0.5D;
        for (int i = 0; i < 12; i++) {
            // Twelve points 30° apart rotate by 0.08 + 0.025 × level radians per tick on a
            // 2.15-block radius, bobbing up to 0.55 blocks around mid-height.
            double angle = Math.PI * 2.0D * i / 12.0D + f_19797_ * (0.08D + spellLevel * 0.025D);
            level.m_8767_(RoaringModParticleTypes.BLACK_SLASH.get(),
                    target.m_20185_() + Math.cos(angle) * radius,
                    y + Math.sin((f_19797_ + i) * 0.22D) * 0.55D,
                    target.m_20189_() + Math.sin(angle) * radius,
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    private DamageSource shadowDamage(ServerLevel level, LivingEntity caster) {
        // The caster is both the direct and the causing entity of the damage.
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(SHADOW_DAMAGE), caster, caster);
    }

    private void readDataFallback() {
        CompoundTag data = getPersistentData();
        // UUIDs only fill empty fields, whereas spell level and damage are overwritten whenever
        // the tag holds them, so stored values replace the field defaults.
        if (casterId == null && data.m_128403_("Caster")) {
            casterId = data.m_128342_("Caster");
        }
        if (targetId == null && data.m_128403_("Target")) {
            targetId = data.m_128342_("Target");
        }
        if (data.m_128441_("SpellLevel")) {
            spellLevel = data.m_128451_("SpellLevel");
        }
        if (data.m_128441_("Damage")) {
            damage = data.m_128457_("Damage");
        }
    }

    /**
     * No synced data or save fields are declared here; the state lives in the persistent data tag
     * instead.
     */
    protected void m_8097_() {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
