/*
 * Runs timed shadow-spell effects and a position lock, keeping each one's state in the entity's
 * persistent data and driving it from Forge event handlers on the server. The public entry points
 * only write expiry ticks and parameters into that data. The tick handler reads the keys on every
 * living tick, applies each effect and treats it as over once the stored game time is reached. The
 * attack handler cancels hits that come from the defender's own puppet or summon, and turns an
 * open glint window into a parry that stuns the attacker. The tick handler then plays out that
 * stun with periodic crystal bursts and damage. During stun and control a mob's no-AI flag is
 * switched on, and its previous value is kept in a separate key so the ending step can restore it.
 */
package com.example.chaotic_world_content.roaring;

import com.example.chaotic_world_content.entity.PuppetCloneEntity;

import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells")
public class ShadowSpellEvents {
    /**
     * Persistent-data keys shared between the entry points and the handlers. The *_UNTIL keys hold
     * an absolute game time. A missing long reads as 0, so an absent key is treated the same as an
     * expired one.
     */
    private static final String GLINT_UNTIL = "BielGGGlintUntil";
    private static final String GLINT_POWER = "BielGGGlintPower";
    private static final String GLINT_OLD_GLOWING = "BielGGGlintOldGlowing";
    private static final String STUN_UNTIL = "BielGGGlintStunUntil";
    private static final String STUN_CASTER = "BielGGGlintStunCaster";
    private static final String STUN_DAMAGE = "BielGGGlintStunDamage";
    private static final String STUN_NO_AI = "BielGGGlintHadNoAi";
    private static final String CONTROL_UNTIL = "BielGGShadowControlUntil";
    private static final String CONTROL_CASTER = "BielGGShadowControlCaster";
    private static final String CONTROL_DISTANCE = "BielGGShadowControlDistance";
    private static final String CONTROL_DAMAGE = "BielGGShadowControlDamage";
    private static final String CONTROL_NO_AI = "BielGGShadowControlHadNoAi";
    private static final String PUPPET_LOCK_UNTIL = "BielGGPuppetLockUntil";
    private static final String PUPPET_LOCK_X = "BielGGPuppetLockX";
    private static final String PUPPET_LOCK_Y = "BielGGPuppetLockY";
    private static final String PUPPET_LOCK_Z = "BielGGPuppetLockZ";
    /**
     * Registry key of the damage type used for stun pulses and control slams. It is looked up in
     * the level's registry access each time it is needed.
     */
    private static final ResourceKey<DamageType> SHADOW_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("bielgg_spells", "shadow_magic"));

    /**
     * Opens a 10-tick parry window on the caster. The window is stored as an expiry time, and the
     * power is stored for the stun that a parried hit will trigger.
     */
    public static void activateGlint(LivingEntity caster, float spellPower) {
        if (!(caster.m_9236_() instanceof ServerLevel level)) return;
        long until = level.m_46467_() + 10L;
        caster.getPersistentData().m_128356_(GLINT_UNTIL, until);
        caster.getPersistentData().m_128350_(GLINT_POWER, spellPower);
        level.m_8767_(RoaringModParticleTypes.CHARGE.get(), caster.m_20185_(), caster.m_20186_() + caster.m_20206_() * 0.55D, caster.m_20189_(), 18, caster.m_20205_() * 0.45D, caster.m_20206_() * 0.35D, caster.m_20205_() * 0.45D, 0.025D);
    }

    /**
     * Starts or refreshes the drag on a target. The caster's UUID is stored, not the caster
     * itself, and is looked up again every tick, so the caster must stay loaded in the same level.
     */
    public static void startShadowControl(LivingEntity caster, LivingEntity target, int spellLevel, float spellPower) {
        if (!(caster.m_9236_() instanceof ServerLevel level) || target == caster) return;
        // Level 1 gives 100 ticks, and each further level adds 40. Level 3 gives 100 + 2*40 = 180
        // ticks. Levels of 0 or below also give 100.
        int duration = 100 + Math.max(0, spellLevel - 1) * 40;
        // The hold distance starts as the current gap and is clamped to 3–35 blocks. A target 1.5
        // blocks away is held at 3 blocks, and one 50 blocks away is held at 35.
        double distance = Math.min(35.0D, Math.max(3.0D, caster.m_20270_(target)));
        target.getPersistentData().m_128356_(CONTROL_UNTIL, level.m_46467_() + duration);
        target.getPersistentData().m_128362_(CONTROL_CASTER, caster.m_20148_());
        target.getPersistentData().m_128347_(CONTROL_DISTANCE, distance);
        // The slam base damage never drops below 6. Power 2 at level 1 gives 4, which is raised to
        // 6. Power 10 at level 3 gives 16.
        target.getPersistentData().m_128350_(CONTROL_DAMAGE, Math.max(6.0F, spellPower + spellLevel * 2.0F));
        if (target instanceof Mob mob) {
            // The mob's own AI flag: kept from a control already running, or from a glint stun that switched it off
            if (!target.getPersistentData().m_128441_(CONTROL_NO_AI)) target.getPersistentData().m_128379_(CONTROL_NO_AI, target.getPersistentData().m_128441_(STUN_NO_AI) ? target.getPersistentData().m_128471_(STUN_NO_AI) : mob.m_21525_());
            // AI stays off until endShadowControl writes back the saved flag.
            mob.m_21557_(true);
        }
    }

    /**
     * Pins the caster at its current position for the given number of ticks. The lock keys are
     * never removed; the lock simply stops acting once its time has passed.
     */
    public static void lockPuppeteer(LivingEntity caster, int ticks) {
        if (!(caster.m_9236_() instanceof ServerLevel level)) return;
        caster.getPersistentData().m_128356_(PUPPET_LOCK_UNTIL, level.m_46467_() + ticks);
        caster.getPersistentData().m_128347_(PUPPET_LOCK_X, caster.m_20185_());
        caster.getPersistentData().m_128347_(PUPPET_LOCK_Y, caster.m_20186_());
        caster.getPersistentData().m_128347_(PUPPET_LOCK_Z, caster.m_20189_());
    }

    /**
     * HIGHEST priority lets the cancellation happen before handlers with lower priority see the
     * attack.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity defender = event.getEntity();
        if (!(defender.m_9236_() instanceof ServerLevel level)) return;
        // Both the causing entity and the direct entity are checked. This way a projectile fired
        // by the defender's own puppet or summon is also blocked.
        if (isPuppetOwnerHit(defender, event.getSource().m_7639_()) || isPuppetOwnerHit(defender, event.getSource().m_7640_())) {
            event.setCanceled(true);
            return;
        }
        long glintUntil = defender.getPersistentData().m_128454_(GLINT_UNTIL);
        // With no window open the key reads 0, which is never above the game time, so ordinary
        // hits pass through untouched.
        if (glintUntil <= level.m_46467_()) return;

        // The parry cancels the whole attack, including damage with no living source. Removing the
        // key right after means one activation blocks only one hit.
        event.setCanceled(true);
        defender.getPersistentData().m_128473_(GLINT_UNTIL);
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof LivingEntity livingAttacker && livingAttacker != defender) {
            // This must run before cleanupGlintGlow, because that method removes GLINT_POWER,
            // which triggerGlint reads for the stun damage.
            triggerGlint(level, defender, livingAttacker);
        }
        cleanupGlintGlow(defender);
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        // Control runs last, so its movement for this tick comes after the zeroing done by the
        // lock and stun steps.
        handlePuppetLock(level, entity);
        handleGlintWindow(level, entity);
        handleGlintStun(level, entity);
        handleShadowControl(level, entity);
    }

    private static void handlePuppetLock(ServerLevel level, LivingEntity entity) {
        long until = entity.getPersistentData().m_128454_(PUPPET_LOCK_UNTIL);
        // The stored expiry must be later than the current game time; otherwise the lock has
        // lapsed or was never set.
        if (until <= level.m_46467_()) return;
        double x = entity.getPersistentData().m_128459_(PUPPET_LOCK_X);
        double y = entity.getPersistentData().m_128459_(PUPPET_LOCK_Y);
        double z = entity.getPersistentData().m_128459_(PUPPET_LOCK_Z);
        entity.m_20256_(Vec3.f_82478_);
        // Flags the zeroed motion so the change is sent out, not only held on the server.
        entity.f_19812_ = true;
        // A squared distance of 0.04 means 0.2 blocks, so small drift is tolerated and the entity
        // is not teleported every tick.
        if (entity.m_20275_(x, y, z) > 0.04D) {
            if (entity instanceof ServerPlayer player) {
                // Players are moved through their network connection so that their client accepts
                // the new position. Their current rotation is kept.
                player.f_8906_.m_9774_(x, y, z, player.m_146908_(), player.m_146909_());
            } else {
                entity.m_6021_(x, y, z);
            }
        }
    }

    private static void handleGlintWindow(ServerLevel level, LivingEntity entity) {
        long until = entity.getPersistentData().m_128454_(GLINT_UNTIL);
        // With no window open, a saved glow flag left over from an earlier window is still
        // restored.
        if (until <= 0L) {
            cleanupStaleGlintGlow(entity);
            return;
        }
        if (until <= level.m_46467_()) {
            entity.getPersistentData().m_128473_(GLINT_UNTIL);
            cleanupGlintGlow(entity);
            return;
        }
        // Particles are shown only on even tick counts, which halves the particle traffic while
        // the window lasts.
        if ((entity.f_19797_ % 2) == 0) {
            level.m_8767_(RoaringModParticleTypes.CHARGE.get(), entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.55D, entity.m_20189_(), 4, entity.m_20205_() * 0.35D, entity.m_20206_() * 0.25D, entity.m_20205_() * 0.35D, 0.0D);
        }
    }

    private static void cleanupStaleGlintGlow(LivingEntity entity) {
        if (entity.getPersistentData().m_128441_(GLINT_OLD_GLOWING)) {
            cleanupGlintGlow(entity);
        }
    }

    /**
     * Restores the saved glow flag if one was stored. Otherwise it clears a glow only while
     * GLINT_POWER is still present. GLINT_POWER is removed in every case, so a second call changes
     * nothing.
     */
    private static void cleanupGlintGlow(LivingEntity entity) {
        if (entity.getPersistentData().m_128441_(GLINT_OLD_GLOWING)) {
            entity.m_146915_(entity.getPersistentData().m_128471_(GLINT_OLD_GLOWING));
            entity.getPersistentData().m_128473_(GLINT_OLD_GLOWING);
        } else if (entity.m_142038_() && entity.getPersistentData().m_128441_(GLINT_POWER)) {
            entity.m_146915_(false);
        }
        entity.getPersistentData().m_128473_(GLINT_POWER);
    }

    private static void triggerGlint(ServerLevel level, LivingEntity defender, LivingEntity attacker) {
        // The stun lasts 60 ticks.
        long stunUntil = level.m_46467_() + 60L;
        float power = defender.getPersistentData().m_128457_(GLINT_POWER);
        // If no power is stored, it reads 0, so a default of 8 is used instead.
        if (power <= 0.0F) power = 8.0F;
        attacker.getPersistentData().m_128356_(STUN_UNTIL, stunUntil);
        attacker.getPersistentData().m_128362_(STUN_CASTER, defender.m_20148_());
        // Each pulse deals 65% of the power, with at least 4. The default power of 8 gives 5.2,
        // and a power of 4 gives 2.6, which is raised to 4.
        attacker.getPersistentData().m_128350_(STUN_DAMAGE, Math.max(4.0F, power * 0.65F));
        if (attacker instanceof Mob mob) {
            attacker.getPersistentData().m_128379_(STUN_NO_AI, mob.m_21525_());
            mob.m_21557_(true);
        }
        // Stops the attacker at once, so it does not keep drifting during the first tick of the
        // stun.
        attacker.m_20256_(Vec3.f_82478_);
        level.m_6263_(null, defender.m_20185_(), defender.m_20186_(), defender.m_20189_(), SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.strong_beam")), SoundSource.PLAYERS, 1.8F, 1.15F);
        level.m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(), SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.reverse_charge")), SoundSource.PLAYERS, 1.4F, 1.0F);
        level.m_8767_(RoaringModParticleTypes.SWORD_SLASH.get(), defender.m_20185_(), defender.m_20186_() + defender.m_20206_() * 0.55D, defender.m_20189_(), 24, defender.m_20205_(), defender.m_20206_() * 0.45D, defender.m_20205_(), 0.0D);
    }

    private static void handleGlintStun(ServerLevel level, LivingEntity target) {
        long until = target.getPersistentData().m_128454_(STUN_UNTIL);
        // A value of 0 or less means no stun was ever set on this entity, so there is nothing to
        // clean up.
        if (until <= 0L) return;
        if (until <= level.m_46467_()) {
            target.getPersistentData().m_128473_(STUN_UNTIL);
            target.getPersistentData().m_128473_(STUN_CASTER);
            target.getPersistentData().m_128473_(STUN_DAMAGE);
            if (target instanceof Mob mob) {
                // Restores the AI flag saved when the stun began. If no flag was saved, it reads
                // false and AI comes back on.
                mob.m_21557_(target.getPersistentData().m_128471_(STUN_NO_AI));
                target.getPersistentData().m_128473_(STUN_NO_AI);
            }
            return;
        }
        target.m_20256_(Vec3.f_82478_);
        target.f_19812_ = true;
        // A pulse fires only on ticks whose count is a multiple of 5. Over a 60-tick stun that
        // gives about 12 pulses.
        if ((target.f_19797_ % 5) != 0 || !target.getPersistentData().m_128403_(STUN_CASTER)) return;
        Entity casterEntity = level.m_8791_(target.getPersistentData().m_128342_(STUN_CASTER));
        // If the caster can't be found in this level, or is not living, this pulse does nothing,
        // but the freeze still holds.
        if (casterEntity instanceof LivingEntity caster) {
            spawnGlintCrystalBurst(level, caster, target);
            float damage = target.getPersistentData().m_128457_(STUN_DAMAGE);
            // The caster is both the direct and the causing entity of this damage, so the hit is
            // credited to the one who parried.
            target.m_6469_(new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(SHADOW_DAMAGE), caster, caster), damage);
        }
    }

    private static void spawnGlintCrystalBurst(ServerLevel level, LivingEntity caster, LivingEntity target) {
        // Each pulse sends 12 crystals, each aimed from its own random direction.
        for (int i = 0; i < 12; i++) spawnGlintCrystal(level, caster, target);
    }

    private static void spawnGlintCrystal(ServerLevel level, LivingEntity caster, LivingEntity target) {
        Entity crystal = RoaringModEntities.DARK_CRYSTAL.get().m_20615_(level);
        Vec3 dir = randomUnit(level);
        // The aim point is placed at a random height between 20% and 90% of the target's height.
        Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * (0.2D + level.f_46441_.m_188500_() * 0.7D), 0.0D);
        // Crystals spawn between 2.8 and 7.0 blocks out from the aim point.
        Vec3 spawn = targetCenter.m_82549_(dir.m_82490_(2.8D + level.f_46441_.m_188500_() * 4.2D));
        if (crystal != null) {
            crystal.m_6027_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
            crystal.m_20242_(true);
            // The velocity points from the spawn point to the aim point, normalized and scaled to
            // 1.1 blocks per tick. Gravity is turned off so the path stays straight.
            Vec3 velocity = targetCenter.m_82546_(spawn).m_82541_().m_82490_(1.1D);
            crystal.m_20256_(velocity);
            crystal.getPersistentData().m_128362_("ownerUUID", caster.m_20148_());
            crystal.getPersistentData().m_128362_("targetUUID", target.m_20148_());
            crystal.getPersistentData().m_128405_("spellLevel", 1);
            crystal.getPersistentData().m_128405_("life", 0);
            crystal.getPersistentData().m_128347_("vx", velocity.f_82479_);
            crystal.getPersistentData().m_128347_("vy", velocity.f_82480_);
            crystal.getPersistentData().m_128347_("vz", velocity.f_82481_);
            level.m_7967_(crystal);
        }
        // The particle is shown even if the crystal entity could not be created.
        level.m_8767_(RoaringModParticleTypes.CHARGE.get(), spawn.f_82479_, spawn.f_82480_, spawn.f_82481_, 1, (targetCenter.f_82479_ - spawn.f_82479_) * 0.12D, (targetCenter.f_82480_ - spawn.f_82480_) * 0.12D, (targetCenter.f_82481_ - spawn.f_82481_) * 0.12D, 1.0D);
    }

    private static void handleShadowControl(ServerLevel level, LivingEntity target) {
        long until = target.getPersistentData().m_128454_(CONTROL_UNTIL);
        if (until <= 0L) return;
        // The control ends if it has expired, or if no caster UUID is stored.
        if (until <= level.m_46467_() || !target.getPersistentData().m_128403_(CONTROL_CASTER)) {
            endShadowControl(target);
            return;
        }
        Entity casterEntity = level.m_8791_(target.getPersistentData().m_128342_(CONTROL_CASTER));
        // The control also ends if the caster can't be found in this level, is not living, or is
        // dead.
        if (!(casterEntity instanceof LivingEntity caster) || !caster.m_6084_()) {
            endShadowControl(target);
            return;
        }

        // The target point lies the stored distance along the caster's line of sight from its
        // eyes. It is then lowered by half the target's height, so the target's middle sits on
        // that line.
        Vec3 desired = caster.m_146892_().m_82549_(caster.m_20154_().m_82541_().m_82490_(target.getPersistentData().m_128459_(CONTROL_DISTANCE))).m_82492_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        Vec3 current = target.m_20182_();
        // Each tick the target covers 35% of the remaining gap, so it slows as it closes in. A
        // 10-block gap gives a 3.5-block step, and the next tick's 6.5-block gap gives about 2.3.
        Vec3 movement = desired.m_82546_(current).m_82490_(0.35D);
        Vec3 next = current.m_82549_(movement);
        // The path is ray-traced at the target's mid-height against block colliders, with fluids
        // ignored.
        BlockHitResult hit = level.m_45547_(new ClipContext(current.m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D), next.m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, target));
        // A slam counts only if the step is faster than the square root of 0.08, about 0.28 blocks
        // per tick. Slower contact just lets the move below push against the block.
        if (hit.m_6662_() == HitResult.Type.BLOCK && movement.m_82556_() > 0.08D) {
            // The step speed adds 8 damage per block. A base of 6 with a 1-block step gives 14.
            float damage = target.getPersistentData().m_128457_(CONTROL_DAMAGE) + (float) movement.m_82553_() * 8.0F;
            target.m_6469_(shadowDamage(level, caster), damage);
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvent.m_262824_(new ResourceLocation("bielgg_spells", "spell.bang")), SoundSource.PLAYERS, 1.8F, 0.95F);
            level.m_8767_(RoaringModParticleTypes.SWORD_SLASH.get(), target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(), 28, target.m_20205_(), target.m_20206_() * 0.35D, target.m_20205_(), 0.05D);
            // A slam always ends the control, so a target is slammed only once.
            endShadowControl(target);
            return;
        }

        target.m_20256_(Vec3.f_82478_);
        target.f_19812_ = true;
        if (target instanceof ServerPlayer player) {
            player.f_8906_.m_9774_(next.f_82479_, next.f_82480_, next.f_82481_, target.m_146908_(), target.m_146909_());
        } else {
            // Moving non-players this way lets their own collision stop them at walls, while
            // players are placed directly at the next point.
            target.m_6478_(MoverType.SELF, movement);
        }
        spawnControlTethers(level, caster, target);
    }

    private static void spawnControlTethers(ServerLevel level, LivingEntity caster, LivingEntity target) {
        // Tethers are drawn only on ticks whose count is a multiple of 6.
        if ((target.f_19797_ % 6) != 0) return;
        Vec3 from = caster.m_20182_().m_82520_(0.0D, 0.02D, 0.0D);
        Vec3 to = target.m_20182_().m_82520_(0.0D, 0.02D, 0.0D);
        Vec3 diff = to.m_82546_(from);
        Vec3 casterView = caster.m_146892_();
        // One sample per block of distance, clamped to 3–12. A 7.5-block gap gives 7 segments,
        // which means 8 points from i=0 to i=7.
        int points = Math.max(3, Math.min(12, (int)diff.m_82553_()));
        for (int i = 0; i <= points; i++) {
            Vec3 p = from.m_82549_(diff.m_82490_((double)i / points));
            // Only every third point is drawn, and only if it is more than 3.5 blocks from the
            // caster's eyes (12.25 is 3.5 squared). With a count of 0, the offsets act as a slow
            // downward velocity.
            if (i % 3 == 0 && p.m_82557_(casterView) > 12.25D) level.m_8767_(RoaringModParticleTypes.FOUNTAINSMOKE.get(), p.f_82479_, p.f_82480_ + 0.03D, p.f_82481_, 0, 0.0D, -0.01D, 0.0D, 0.0D);
        }
    }

    private static void endShadowControl(LivingEntity target) {
        target.getPersistentData().m_128473_(CONTROL_UNTIL);
        target.getPersistentData().m_128473_(CONTROL_CASTER);
        target.getPersistentData().m_128473_(CONTROL_DISTANCE);
        target.getPersistentData().m_128473_(CONTROL_DAMAGE);
        if (target instanceof Mob mob) {
            // If no AI flag was stored, the read gives false, which leaves the mob with AI on.
            mob.m_21557_(target.getPersistentData().m_128471_(CONTROL_NO_AI));
            target.getPersistentData().m_128473_(CONTROL_NO_AI);
        }
    }

    private static DamageSource shadowDamage(ServerLevel level, LivingEntity caster) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(SHADOW_DAMAGE), caster, caster);
    }

    // True when the attacker is the defender's own puppet clone or chaos summon.
    private static boolean isPuppetOwnerHit(LivingEntity defender, Entity attacker) {
        if (attacker instanceof PuppetCloneEntity puppet && puppet.getOwnerId().isPresent() && puppet.getOwnerId().get().equals(defender.m_20148_())) return true;
        // A summon must carry both the ChaosSummon flag and a ChaosSummoner UUID equal to the
        // defender's. A null attacker is never matched.
        return attacker != null && attacker.getPersistentData().m_128471_("ChaosSummon") && attacker.getPersistentData().m_128403_("ChaosSummoner") && attacker.getPersistentData().m_128342_("ChaosSummoner").equals(defender.m_20148_());
    }

    // Rejection-samples a point in the unit ball and normalizes it to a random direction.
    private static Vec3 randomUnit(ServerLevel level) {
        double x;
        double y;
        double z;
        double d2;
        do {
            x = level.f_46441_.m_188500_() * 2.0D - 1.0D;
            y = level.f_46441_.m_188500_() * 2.0D - 1.0D;
            z = level.f_46441_.m_188500_() * 2.0D - 1.0D;
            d2 = x * x + y * y + z * z;
        } while (d2 < 0.000001D || d2 > 1.0D);
        return new Vec3(x, y, z).m_82541_();
    }
}
