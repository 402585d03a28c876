/*
 * Protects a player from one hit of a damage type for a short window tied to casting
 * unstable-school spells. onSpellPreCast or grantFallProtection writes a start tick and an expiry
 * tick into the player's persistent data. onFallDamage cancels a matching hit while the window is
 * open and clears both entries, so it protects only once. onPlayerTick clears the window early
 * when it has expired or the landing checks pass.
 */
package com.example.chaotic_world_content.unstable;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class UnstableFallProtectionEvents {
    private static final String EXPIRY = "BielGGUnstableFallProtectionExpiry";
    private static final String ACTIVATED = "BielGGUnstableFallProtectionActivated";
    /**
     * The grace is added on top of the spell's cast time: a 40-tick cast starting at game time
     * 1000 protects until 1240.
     */
    private static final int POST_CAST_GRACE_TICKS = 200;

    private UnstableFallProtectionEvents() {
    }

    @SubscribeEvent
    public static void onSpellPreCast(SpellPreCastEvent event) {
        Player player = event.getEntity();
        // No window is opened when m_20096_ is true or on the client-side level.
        if (player.m_9236_().f_46443_ || player.m_20096_()) {
            return;
        }

        SchoolType school = event.getSchoolType();
        if (school == null || !school.getId().equals(ShadowMagicRegistry.UNSTABLE.getId())) {
            return;
        }

        AbstractSpell spell = SpellRegistry.getSpell(new ResourceLocation(event.getSpellId()));
        // An id that resolves to the empty spell gets a cast time of 0, so only the 200-tick grace
        // applies.
        int castTicks = spell == SpellRegistry.none()
                ? 0
                : Math.max(0, spell.getEffectiveCastTime(event.getSpellLevel(), player));
        long now = player.m_9236_().m_46467_();
        // Each new cast overwrites both values, so a later cast can also shorten a window that was
        // set to end later.
        player.getPersistentData().m_128356_(ACTIVATED, now);
        player.getPersistentData().m_128356_(EXPIRY, now + castTicks + POST_CAST_GRACE_TICKS);
    }

    /**
     * HIGHEST priority cancels the attack before listeners of lower priority run. Only attacks
     * whose source is DamageTypes.f_268671_ are handled.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onFallDamage(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player)
                || player.m_9236_().f_46443_
                || !event.getSource().m_276093_(DamageTypes.f_268671_)
                || !hasProtection(player)) {
            return;
        }

        event.setCanceled(true);
        player.f_19789_ = 0.0F;
        // Clearing here makes the protection a single use, so a second hit in the same window is
        // not blocked.
        clear(player);
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), player.m_20185_(), player.m_20186_() + 0.15D,
                    player.m_20189_(), 34, 0.65D, 0.20D, 0.65D, 0.12D);
            player.m_5496_(BrokenScriptRegistry.GLITCH_TELEPORT.get(), 0.35F, 1.55F);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END
                || event.player.m_9236_().f_46443_
                || !event.player.getPersistentData().m_128441_(EXPIRY)) {
            return;
        }

        Player player = event.player;
        long gameTime = player.m_9236_().m_46467_();
        long activated = player.getPersistentData().m_128454_(ACTIVATED);
        // The window closes after expiry, or once more than 2 ticks have passed since activation
        // with m_20096_ true and f_19789_ at 0 or below. With activation at 1000, the landing
        // check first applies at 1003.
        if (gameTime > player.getPersistentData().m_128454_(EXPIRY)
                || (gameTime > activated + 2L && player.m_20096_() && player.f_19789_ <= 0.0F)) {
            clear(player);
        }
    }

    private static boolean hasProtection(Player player) {
        // The check is inclusive: at a game time equal to the expiry the player is still
        // protected.
        return player.getPersistentData().m_128441_(EXPIRY)
                && player.m_9236_().m_46467_() <= player.getPersistentData().m_128454_(EXPIRY);
    }

    public static void grantFallProtection(Player player, int ticks) {
        long now = player.m_9236_().m_46467_();
        player.getPersistentData().m_128356_(ACTIVATED, now);
        // Tick counts below 1 become 1, so ticks = 0 at game time 500 gives an expiry of 501. Like
        // onSpellPreCast, this overwrites any open window.
        player.getPersistentData().m_128356_(EXPIRY, now + Math.max(1, ticks));
        player.f_19789_ = 0.0F;
    }

    private static void clear(Player player) {
        player.getPersistentData().m_128473_(EXPIRY);
        player.getPersistentData().m_128473_(ACTIVATED);
    }
}
