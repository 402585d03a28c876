/*
 * Server-side handlers for a knight armor set. While the full set is worn, each living tick adds
 * one point of guard charge stored on the chestplate. Once the charge reaches GUARD_MAX_CHARGE,
 * the next attack or hurt event is cancelled, the charge resets, and a shaded effect starts for
 * 100 ticks. The effect's end tick is written to the entity's persistent data. While that marker
 * is set, ticks draw smoke and charging pauses. When the time passes or the effect disappears, the
 * marker is cleared with an implosion and a sound. Separately, damage identified as roaring dark
 * damage is cut by fractions summed over the worn pieces, capped at 95%.
 */
package com.example.chaotic_world_content.roaring.armor;

import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketGuardParticles;

import java.util.Optional;

import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "bielgg_spells")
public class RoaringKnightArmorEvents {
    private static final ResourceKey<DamageType> ROARING_DARK_DAMAGE =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring", "dark"));
    private static final ResourceLocation GUARD_ACTIVATE_SOUND =
            new ResourceLocation("roaring", "entity.knight.summon_blade");
    private static final ResourceLocation GUARD_END_SOUND =
            new ResourceLocation("roaring", "item.roaring_blade.strong_shoot");
    private static final ResourceLocation GUARD_READY_SOUND =
            new ResourceLocation("roaring", "item.pie.heal");
    private static final int SHADED_DURATION_TICKS = 100;

    /**
     * HIGHEST priority cancels the attack before lower-priority listeners see it. tryConsumeGuard
     * makes the same checks for the hurt event. Because the charge drops to 0 when consumed, only
     * one of the two fires for a single hit.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player player) || entity.m_9236_().m_5776_()) return;
        // A set marker blocks a second guard while one is active.
        if (!RoaringKnightArmorItem.hasFullSet(player) || hasGuardShaded(player)) return;

        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (!(chest.m_41720_() instanceof RoaringKnightArmorItem)) return;

        if (RoaringKnightArmorItem.getGuardCharge(chest) < RoaringKnightArmorItem.GUARD_MAX_CHARGE) return;

        event.setCanceled(true);
        RoaringKnightArmorItem.setGuardCharge(chest, 0);
        activateGuard(player);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();

        // A consumed guard ends handling, so no dark reduction is applied to a hit that was
        // already cancelled.
        if (tryConsumeGuard(event)) return;

        if (!isRoaringDarkDamage(event.getSource())) return;

        // This applies to any living entity, not only players. Helmet plus chestplate sums to
        // 0.95. A full set sums 0.35+0.60+0.45+0.35 = 1.75, which is capped to 0.95, so 20 damage
        // becomes 20 × 0.05 = 1.
        float reduction = darkReduction(entity);
        if (reduction > 0.0F) {
            event.setAmount(event.getAmount() * (1.0F - Math.min(0.95F, reduction)));
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_() || !(entity.m_9236_() instanceof ServerLevel level)) return;

        long endTick = entity.getPersistentData().m_128454_("RoaringKnightGuardEffectEnd");
        // handleActiveGuardEffect always returns true, so a player never charges on a tick where
        // the marker is set, including the tick that clears it.
        if (endTick > 0L && handleActiveGuardEffect(level, entity, endTick)) return;

        if (entity instanceof Player player) {
            chargeGuard(level, player);
        }
    }

    private static boolean handleActiveGuardEffect(ServerLevel level, LivingEntity entity, long endTick) {
        MobEffect shaded = getShadedEffect();
        long now = level.m_46467_();
        // The guard stays active only while the end tick is ahead, the shaded effect is
        // registered, and the entity still has it. Removing the effect early ends the guard on the
        // next tick.
        if (now < endTick && shaded != null && entity.m_21023_(shaded)) {
            // Smoke is drawn on even values of f_19797_, roughly every other tick.
            if (entity.f_19797_ % 2 == 0) {
                sendGuardParticles(level, entity, RoaringModParticleTypes.FOUNTAINSMOKE.get(),
                        entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.55D, entity.m_20189_(),
                        4, entity.m_20205_() * 0.45D, entity.m_20206_() * 0.35D, entity.m_20205_() * 0.45D, 0.015D);
            }
            return true;
        }

        // Guard expired or effect gone: clear the marker and play the closing effects
        entity.getPersistentData().m_128473_("RoaringKnightGuardEffectEnd");
        // Because the marker was just removed, the implosion and end sound play once per guard.
        spawnGuardImplosion(level, entity);
        playRoaringSound(level, entity, GUARD_END_SOUND, 1.25F, 1.0F);
        return true;
    }

    private static void chargeGuard(ServerLevel level, Player player) {
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (!(chest.m_41720_() instanceof RoaringKnightArmorItem)) return;

        boolean fullSet = RoaringKnightArmorItem.hasFullSet(player);
        // The flag is written on every tick the chestplate is worn, even without a full set and
        // even at full charge.
        chest.m_41784_().m_128379_("RoaringKnightWasFullSet", fullSet);
        int oldCharge = RoaringKnightArmorItem.getGuardCharge(chest);
        // Charge rises by one per call and stops at GUARD_MAX_CHARGE. The ready sound plays only
        // on the call that reaches the cap.
        if (!fullSet || oldCharge >= RoaringKnightArmorItem.GUARD_MAX_CHARGE) return;

        int newCharge = oldCharge + 1;
        RoaringKnightArmorItem.setGuardCharge(chest, newCharge);
        if (newCharge >= RoaringKnightArmorItem.GUARD_MAX_CHARGE) {
            playRoaringSound(level, player, GUARD_READY_SOUND, 1.0F, 1.0F);
        }
    }

    private static boolean tryConsumeGuard(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player player) || entity.m_9236_().m_5776_()) return false;
        if (!RoaringKnightArmorItem.hasFullSet(player) || hasGuardShaded(player)) return false;

        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (!(chest.m_41720_() instanceof RoaringKnightArmorItem)) return false;

        if (RoaringKnightArmorItem.getGuardCharge(chest) < RoaringKnightArmorItem.GUARD_MAX_CHARGE) return false;

        event.setCanceled(true);
        // Unlike the attack path, the amount is also zeroed in addition to cancelling.
        event.setAmount(0.0F);
        RoaringKnightArmorItem.setGuardCharge(chest, 0);
        activateGuard(player);
        return true;
    }

    private static void activateGuard(Player player) {
        MobEffect shaded = getShadedEffect();
        // If the shaded effect is not registered, no marker is written. The guard then has no
        // active phase and charging resumes on the next tick, though the burst and sound still
        // play. The end tick is now + 100, matching the effect duration, and the effect is ambient
        // false, hidden particles, icon shown.
        if (shaded != null) {
            player.m_7292_(new MobEffectInstance(shaded, SHADED_DURATION_TICKS, 0, false, false, true));
            player.getPersistentData().m_128356_("RoaringKnightGuardEffectEnd",
                    player.m_9236_().m_46467_() + SHADED_DURATION_TICKS);
        }

        if (player.m_9236_() instanceof ServerLevel level) {
            spawnGuardExplosion(level, player);
            playRoaringSound(level, player, GUARD_ACTIVATE_SOUND, 1.3F, 1.0F);
        }
    }

    private static boolean hasGuardShaded(LivingEntity entity) {
        // Checks only the marker, not whether the effect itself is present.
        return entity.getPersistentData().m_128454_("RoaringKnightGuardEffectEnd") > 0L;
    }

    private static MobEffect getShadedEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("roaring", "shaded"));
    }

    private static boolean isRoaringDarkDamage(DamageSource source) {
        Optional<ResourceKey<DamageType>> key = source.m_269150_().m_203543_();
        // Matches by damage type key, or by either string returned from m_19385_().
        return key.map(ROARING_DARK_DAMAGE::equals).orElse(false)
                || "dark".equals(source.m_19385_())
                || "roaring.dark".equals(source.m_19385_());
    }

    private static float darkReduction(LivingEntity entity) {
        float reduction = 0.0F;
        reduction += darkReduction(entity.m_6844_(EquipmentSlot.HEAD), ArmorItem.Type.HELMET);
        reduction += darkReduction(entity.m_6844_(EquipmentSlot.CHEST), ArmorItem.Type.CHESTPLATE);
        reduction += darkReduction(entity.m_6844_(EquipmentSlot.LEGS), ArmorItem.Type.LEGGINGS);
        reduction += darkReduction(entity.m_6844_(EquipmentSlot.FEET), ArmorItem.Type.BOOTS);
        return reduction;
    }

    private static float darkReduction(ItemStack stack, ArmorItem.Type expectedType) {
        if (!(stack.m_41720_() instanceof RoaringKnightArmorItem armor)) return 0.0F;
        // The type check means a piece counts only in its own slot.
        if (armor.m_266204_() != expectedType) return 0.0F;

        return switch (expectedType) {
            case HELMET -> 0.35F;
            case CHESTPLATE -> 0.60F;
            case LEGGINGS -> 0.45F;
            case BOOTS -> 0.35F;
        };
    }

    private static void spawnGuardExplosion(ServerLevel level, LivingEntity entity) {
        sendGuardParticles(level, entity, RoaringModParticleTypes.FOUNTAINSMOKE.get(),
                entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.50D, entity.m_20189_(),
                90, entity.m_20205_() * 1.40D, entity.m_20206_() * 0.75D, entity.m_20205_() * 1.40D, 0.14D);
        sendGuardParticles(level, entity, RoaringModParticleTypes.SHADE_SMOKE.get(),
                entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.50D, entity.m_20189_(),
                45, entity.m_20205_() * 0.75D, entity.m_20206_() * 0.55D, entity.m_20205_() * 0.75D, 0.08D);
    }

    private static void spawnGuardImplosion(ServerLevel level, LivingEntity entity) {
        double centerX = entity.m_20185_();
        double centerY = entity.m_20186_() + entity.m_20206_() * 0.50D;
        double centerZ = entity.m_20189_();
        for (int i = 0; i < 48; i++) {
            // 48 points spaced 7.5° apart. With f_46441_ giving values in 0..1, the radius spans
            // 1.20 to 1.90 and the height spreads half the entity height above and below its
            // middle.
            double angle = Math.PI * 2.0D * i / 48.0D;
            double radius = 1.20D + level.f_46441_.m_188500_() * 0.70D;
            double px = centerX + Math.cos(angle) * radius;
            double py = centerY + (level.f_46441_.m_188500_() - 0.5D) * entity.m_20206_();
            double pz = centerZ + Math.sin(angle) * radius;
            // Count 0 makes the offsets act as a velocity pointing back to the center
            sendGuardParticles(level, entity, RoaringModParticleTypes.FOUNTAINSMOKE.get(),
                    px, py, pz, 0, (centerX - px) * 0.12D, (centerY - py) * 0.12D, (centerZ - pz) * 0.12D, 1.0D);
        }
    }

    private static void sendGuardParticles(ServerLevel level, LivingEntity source, ParticleOptions particle,
                                           double x, double y, double z, int count,
                                           double xDist, double yDist, double zDist, double speed) {
        // The guarding player receives the mod packet at any distance. Every other viewer gets the
        // standard particle packet only within 64 blocks, a squared distance of 4096.
        for (ServerPlayer viewer : level.m_6907_()) {
            // The guarding player gets the particles through the mod's own packet
            if (source instanceof Player && viewer.m_20148_().equals(source.m_20148_())) {
                ResourceLocation particleId = ForgeRegistries.PARTICLE_TYPES.getKey(particle.m_6012_());
                if (particleId != null) {
                    NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer),
                            new PacketGuardParticles(particleId, x, y, z, count, xDist, yDist, zDist, speed));
                }
            } else if (viewer.m_20275_(x, y, z) <= 64.0D * 64.0D) {
                viewer.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(particle, false, x, y, z,
                        (float) xDist, (float) yDist, (float) zDist, (float) speed, count));
            }
        }
    }

    private static void playRoaringSound(ServerLevel level, LivingEntity entity, ResourceLocation soundId,
                                         float volume, float pitch) {
        // A null player is passed, and every entity's guard sounds use the PLAYERS source.
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvent.m_262824_(soundId), SoundSource.PLAYERS, volume, pitch);
    }
}
