/*
 * Runs several of a player's spells at the same time on the server, and each cast keeps its own
 * copy of magic data. cast gathers the eligible spells and orders them by the equipped ring's
 * saved selection, or shuffles them if there is none. It keeps level + 1 of them and starts them
 * with one shared target, then stores them as a session in SESSIONS. That replaces any earlier
 * session of the same player, whose casts are cancelled first. At the end of each server tick
 * onServerTick advances every session, and a session ends when all its casts finish or its player
 * is gone or has left the stored level.
 */
package com.example.chaotic_world_content.unstable;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.capabilities.magic.SyncedSpellData;
import io.redspace.ironsspellbooks.network.casting.OnCastStartedPacket;
import io.redspace.ironsspellbooks.network.casting.OnClientCastPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MultiTaskRuntime {
    /**
     * Holds at most one session per player UUID, because cast removes a player's earlier session
     * before adding the new one; sessions leave the list only here or in onServerTick.
     */
    private static final List<MultiTaskSession> SESSIONS = new ArrayList<>();

    private MultiTaskRuntime() {
    }

    /**
     * level is the Multi Task spell level and sets how many spells run: 1 + max(1, level), capped
     * by the spells available. So level 0 or 1 runs 2, level 3 runs 4, and level 5 with only 2
     * eligible spells runs 2.
     */
    public static void cast(ServerPlayer player, int level) {
        List<SpellData> spells = collectSpells(player);
        // With no eligible spells the method only plays the error sound and returns, so any
        // session already running for this player is left untouched.
        if (spells.isEmpty()) {
            player.m_5496_(BrokenScriptRegistry.MISSING_ERROR.get(), 0.35F, 1.5F);
            return;
        }

        // Spells chosen on an equipped ring take precedence; otherwise a random selection is used
        List<String> selectedIds = TaskontrolRingItem.getEquippedRing(player)
                .map(TaskontrolRingItem::getSelectedSpells)
                .orElse(List.of());
        // The ring's order is kept. Ids that are not among the collected spells (not known,
        // locked, disabled or Multi Task itself) are silently dropped by the nonNull filter.
        if (!selectedIds.isEmpty()) {
            Map<String, SpellData> byId = new LinkedHashMap<>();
            spells.forEach(spell -> byId.put(spell.getSpell().getSpellId(), spell));
            spells = selectedIds.stream().map(byId::get).filter(Objects::nonNull).toList();
        } else {
            // The shuffle reorders the mutable ArrayList from collectSpells in place, so the first
            // count entries form a random pick; the ring branch yields an unshuffled list.
            Collections.shuffle(spells, new Random(player.m_217043_().m_188505_()));
        }

        // This second check covers a ring selection whose ids all fail to match the player's
        // current spells.
        if (spells.isEmpty()) {
            player.m_5496_(BrokenScriptRegistry.MISSING_ERROR.get(), 0.35F, 1.5F);
            return;
        }

        int count = Math.min(spells.size(), 1 + Math.max(1, level));
        // One target is found for all casts at start and may be null; each cast later replaces it
        // on its own through refreshTarget.
        LivingEntity target = findAutomaticTarget(player.m_284548_(), player);
        List<ParallelCast> casts = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            SpellData spell = spells.get(i);
            casts.add(new ParallelCast(player, spell.getSpell(), spell.getLevel(), target));
        }

        // The old session is removed before the new one is added, so the player never has two
        // sessions. Its cancelled casts skip onCast but still reach onServerCastComplete.
        SESSIONS.removeIf(session -> {
            if (!session.playerId.equals(player.m_20148_())) {
                return false;
            }
            // A running session's casts end cancelled, so that their completion still runs
            session.casts.forEach(cast -> cast.cancel(player));
            return true;
        });
        // The session stores the level the player is in now; MultiTaskSession.tick ends the
        // session once the player's m_9236_ no longer matches it.
        SESSIONS.add(new MultiTaskSession(player.m_284548_(), player.m_20148_(), casts));
        player.m_5496_(BrokenScriptRegistry.SHARD_STORM_CAST.get(), 0.75F, 1.45F);
        // The amount passed here grows with the number of casts, 42 + 6 per cast: 54 for two casts
        // and 66 for four.
        player.m_284548_().m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(),
                player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 42 + count * 6, 0.9D, 1.2D, 0.9D, 0.12D);
    }

    /**
     * Skips the empty spell, locked and disabled spells, and Multi Task itself, so a session can
     * never start itself. A spell found in several sources is merged by id and keeps the higher
     * level, with the first one kept on a tie. Entries keep the order of their first appearance:
     * for example, a spell at level 3 and then again at level 5 stays in its first position with
     * level 5. The result is a new mutable list.
     */
    public static List<SpellData> collectSpells(Player player) {
        Map<String, SpellData> unique = new LinkedHashMap<>();
        SpellSelectionManager manager = new SpellSelectionManager(player);
        for (SpellSelectionManager.SelectionOption option : manager.getAllSpells()) {
            SpellData spellData = option.spellData;
            AbstractSpell spell = spellData.getSpell();
            if (spell == SpellRegistry.none() || spellData.isLocked() || !spell.isEnabled() || spell == ShadowMagicRegistry.MULTI_TASK.get()) {
                continue;
            }
            unique.merge(spell.getSpellId(), spellData,
                    (left, right) -> right.getLevel() > left.getLevel() ? right : left);
        }
        return new ArrayList<>(unique.values());
    }

    /**
     * Returns the highest level among unlocked Multi Task entries in all of the player's spell
     * sources, or 0 when none is found.
     */
    public static int getEquippedMultiTaskLevel(Player player) {
        int level = 0;
        SpellSelectionManager manager = new SpellSelectionManager(player);
        for (SpellSelectionManager.SelectionOption option : manager.getAllSpells()) {
            SpellData spellData = option.spellData;
            if (!spellData.isLocked() && spellData.getSpell() == ShadowMagicRegistry.MULTI_TASK.get()) {
                level = Math.max(level, spellData.getLevel());
            }
        }
        return level;
    }

    // Nearest visible non-allied entity, falling back to the nearest one regardless of sight
    private static LivingEntity findAutomaticTarget(ServerLevel level, LivingEntity caster) {
        // The candidates exclude the caster itself, and each must pass m_6084_ and not pass the
        // caster's m_7307_ check; the box is the caster's box passed through m_82400_ with 128.
        List<LivingEntity> candidates = level.m_6443_(LivingEntity.class,
                caster.m_20191_().m_82400_(128.0D),
                entity -> entity != caster && entity.m_6084_() && !caster.m_7307_(entity));
        // The same comparator ranks both passes, so the unfiltered fallback only decides when no
        // candidate passes caster::m_142582_; the result is null when there are no candidates at
        // all.
        Comparator<LivingEntity> nearest = Comparator.comparingDouble(caster::m_20280_);
        return candidates.stream()
                .filter(caster::m_142582_)
                .min(nearest)
                .or(() -> candidates.stream().min(nearest))
                .orElse(null);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The server tick event fires in both START and END phases, so this filter makes sessions
        // advance once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // An explicit iterator lets finished sessions be removed while the list is being walked.
        Iterator<MultiTaskSession> iterator = SESSIONS.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().tick()) {
                iterator.remove();
            }
        }
    }

    /**
     * Ties one player's parallel casts to the level they started in. The player is stored only by
     * UUID and is found again on each tick.
     */
    private static final class MultiTaskSession {
        private final ServerLevel level;
        private final UUID playerId;
        private final List<ParallelCast> casts;

        private MultiTaskSession(ServerLevel level, UUID playerId, List<ParallelCast> casts) {
            this.level = level;
            this.playerId = playerId;
            this.casts = casts;
        }

        private boolean tick() {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(playerId);
            // If the player is not found, the casts are dropped without any completion callback.
            // If the player is found but fails m_6084_ or is in another level, every cast is first
            // cancelled so that onServerCastComplete runs.
            if (player == null || !player.m_6084_() || player.m_9236_() != level) {
                if (player != null) {
                    casts.forEach(cast -> cast.cancel(player));
                }
                return true;
            }

            // Each cast that reports it is done leaves the list, and the session tells
            // onServerTick to drop it once none remain; the list comes from cast as a mutable
            // ArrayList, so removeIf works.
            casts.removeIf(cast -> cast.tick(player));
            return casts.isEmpty();
        }
    }

    /**
     * One spell cast run beside the player's normal casting. It has its own MagicData, so each
     * parallel cast tracks its own cast duration. started guards the one-time pre-cast step, and
     * completed makes finish run only once.
     */
    private static final class ParallelCast {
        private final AbstractSpell spell;
        private final int spellLevel;
        private final MagicData isolatedData;
        private LivingEntity target;
        private boolean started;
        private boolean completed;

        private ParallelCast(ServerPlayer player, AbstractSpell spell, int spellLevel, LivingEntity target) {
            this.spell = spell;
            this.spellLevel = spellLevel;
            this.target = target;
            this.isolatedData = new MagicData(player);
            this.isolatedData.setSyncedData(new SyncedSpellData(player));
            // Mana is copied once, when the cast is built, from the player's real magic data into
            // the isolated copy.
            this.isolatedData.setMana(MagicData.getPlayerMagicData(player).getMana());
            // Negative effective cast times are clamped to 0, and a 0 duration makes the cast
            // finish on its first tick.
            int castTime = Math.max(0, spell.getEffectiveCastTime(spellLevel, player));
            isolatedData.initiateCast(spell, spellLevel, castTime, CastSource.COMMAND, "multi_task");
        }

        /**
         * Returns true once the cast is over. On the first call it runs onServerPreCast and sends
         * the start packet, and a zero-duration cast finishes right there without any cast tick.
         * Every other call runs onServerCastTick and then handleCastDuration. It finishes on the
         * call where the remaining duration drops to 0 or below.
         */
        private boolean tick(ServerPlayer player) {
            if (completed) {
                return true;
            }

            // The target is checked again before any callback, so each aimed callback uses the
            // current target.
            refreshTarget(player);
            if (!started) {
                started = true;
                withAutomaticAim(player, () -> spell.onServerPreCast(player.m_9236_(), spellLevel, player, isolatedData));
                PacketDistributor.sendToPlayersTrackingEntityAndSelf(player,
                        new OnCastStartedPacket(player.m_20148_(), spell.getSpellId(), spellLevel));
                if (isolatedData.getCastDuration() <= 0) {
                    finish(player, false);
                    return true;
                }
            }

            withAutomaticAim(player, () -> spell.onServerCastTick(player.m_9236_(), spellLevel, player, isolatedData));
            isolatedData.handleCastDuration();
            if (isolatedData.getCastDurationRemaining() <= 0) {
                finish(player, false);
                return true;
            }
            return false;
        }

        private void refreshTarget(ServerPlayer player) {
            // The target is replaced when it is null, fails m_6084_ or is in another level; it
            // stays null when the search finds nothing.
            if (target == null || !target.m_6084_() || target.m_9236_() != player.m_9236_()) {
                target = findAutomaticTarget(player.m_284548_(), player);
            }
        }

        /**
         * When the cast is not cancelled, this runs onCast and sends the client cast packet, then
         * onServerCastComplete. A cancel runs only onServerCastComplete, with cancelled set to
         * true, and the completed flag makes repeat calls do nothing.
         */
        private void finish(ServerPlayer player, boolean cancelled) {
            if (completed) {
                return;
            }
            completed = true;

            if (!cancelled) {
                withAutomaticAim(player, () -> spell.onCast(player.m_9236_(), spellLevel, player, CastSource.COMMAND, isolatedData));
                PacketDistributor.sendToPlayer(player, new OnClientCastPacket(spell.getSpellId(), spellLevel,
                        CastSource.COMMAND, isolatedData.getAdditionalCastData()));
            }
            withAutomaticAim(player, () -> spell.onServerCastComplete(player.m_9236_(), spellLevel, player, isolatedData, cancelled));
        }

        /**
         * Called when a session is replaced or its player leaves, so that cast still gets its
         * completion call.
         */
        private void cancel(ServerPlayer player) {
            finish(player, true);
        }

        // Temporarily turns the player towards the target while the action runs, then restores the rotation
        private void withAutomaticAim(ServerPlayer player, Runnable action) {
            float yRot = player.m_146908_();
            float xRot = player.m_146909_();
            float yHeadRot = player.m_6080_();
            float yBodyRot = player.f_20883_;
            // Without a live target the player is not turned, and the action runs with the
            // player's own rotation.
            if (target != null && target.m_6084_()) {
                Vec3 delta = target.m_20191_().m_82399_().m_82546_(player.m_146892_());
                double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
                // radians to degrees
                float targetYaw = (float) (Mth.m_14136_(delta.f_82481_, delta.f_82479_) * 57.2957763671875) - 90.0F;
                float targetPitch = (float) -(Mth.m_14136_(delta.f_82480_, horizontal) * 57.2957763671875);
                player.m_146922_(targetYaw);
                player.m_146926_(targetPitch);
                player.m_5616_(targetYaw);
                player.m_5618_(targetYaw);
            }

            // The finally block puts back all four saved angles even if the spell callback throws,
            // so the player is never left facing the target.
            try {
                action.run();
            } finally {
                player.m_146922_(yRot);
                player.m_146926_(xRot);
                player.m_5616_(yHeadRot);
                player.m_5618_(yBodyRot);
            }
        }
    }
}
