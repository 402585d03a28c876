/*
 * Watches server-side players for the MISSING item, clears every such stack from two of the
 * inventory lists, and schedules a delayed intro for that player. The player-tick handler does the
 * scan; on a find with no intro pending for that UUID, it sends PacketMissingIntro to that player
 * and stores a PendingIntro with the player's level, position and rotation. The server-tick
 * handler then advances each pending entry, pins the player to the stored spot every tick, and
 * after INTRO_DELAY_TICKS spawns a BrokenScriptIntroEntity and drops the entry. PENDING_INTROS is
 * the static state shared by both handlers.
 */
package com.example.chaotic_world_content.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptIntroEntity;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketMissingIntro;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MissingResearchEvents {
    /**
     * Measured in server ticks; at 20 ticks per second this is 15 seconds.
     */
    private static final int INTRO_DELAY_TICKS = 300;
    /**
     * Keyed by player UUID, so a player has at most one pending intro. Entries are added in the
     * player-tick handler and removed in onServerTick.
     */
    private static final Map<UUID, PendingIntro> PENDING_INTROS = new HashMap<>();

    private MissingResearchEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Client-side players and the START phase are ignored, so each server player is scanned
        // once per tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        removeMissingAndStartIntro(player);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || PENDING_INTROS.isEmpty()) {
            return;
        }

        // Returning true removes the entry, so each intro spawns once. Returning false keeps the
        // entry for the next tick.
        PENDING_INTROS.entrySet().removeIf(entry -> {
            PendingIntro intro = entry.getValue();
            intro.ticks++;
            // The lookup is by UUID on every tick and can give null. In that case the entry keeps
            // counting and later spawns at the stored pos.
            ServerPlayer lockedPlayer = intro.level.m_7654_().m_6846_().m_11259_(entry.getKey());
            // Hold the player at the recorded position until the intro spawns.
            if (lockedPlayer != null) {
                lockedPlayer.f_8906_.m_9774_(intro.x, intro.y, intro.z, intro.yaw, intro.pitch);
                lockedPlayer.m_20334_(0.0D, 0.0D, 0.0D);
                lockedPlayer.f_19864_ = true;
            }
            // ticks is increased before this check, so the entity spawns on the 300th server tick
            // after scheduling: ticks reaches 300 and the check no longer returns.
            if (intro.ticks < INTRO_DELAY_TICKS) {
                return false;
            }

            // A player who is still found spawns the intro at their current block position;
            // otherwise the block position captured at scheduling is used.
            BlockPos spawn = lockedPlayer == null ? intro.pos : lockedPlayer.m_20183_();
            BrokenScriptIntroEntity entity = BrokenScriptRegistry.BROKEN_SCRIPT_INTRO.get().m_20615_(intro.level);
            // If creation returns null, nothing spawns, but the entry is still removed below.
            if (entity != null) {
                entity.setOrigin(spawn);
                // Centres the entity on the block by adding 0.5 to x and z. Its yaw is 360 times
                // m_188501_ from the level's random source.
                entity.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D, intro.level.f_46441_.m_188501_() * 360.0F, 0.0F);
                intro.level.m_7967_(entity);
            }
            return true;
        });
    }

    /**
     * Sets each matching stack's count to 0 in the two lists and keeps scanning, so every copy is
     * cleared, not just the first. The clearing runs on every tick even while an intro is pending;
     * only the first detection sends the packet and adds an entry.
     */
    private static void removeMissingAndStartIntro(ServerPlayer player) {
        boolean found = false;
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (stack.m_150930_(BrokenScriptRegistry.MISSING_ITEM.get())) {
                stack.m_41764_(0);
                found = true;
            }
        }
        for (int i = 0; i < player.m_150109_().f_35976_.size(); i++) {
            ItemStack stack = player.m_150109_().f_35976_.get(i);
            if (stack.m_150930_(BrokenScriptRegistry.MISSING_ITEM.get())) {
                stack.m_41764_(0);
                found = true;
            }
        }
        // Stops before marking the inventory changed or sending anything if nothing was found or
        // this player already has an intro pending.
        if (!found || PENDING_INTROS.containsKey(player.m_20148_())) {
            return;
        }

        player.m_150109_().m_6596_();
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketMissingIntro());
        PENDING_INTROS.put(player.m_20148_(), new PendingIntro((ServerLevel) player.m_9236_(), player));
    }

    /**
     * A snapshot taken when the intro is scheduled; only ticks changes afterwards.
     */
    private static final class PendingIntro {
        private final ServerLevel level;
        private final BlockPos pos;
        private final double x;
        private final double y;
        private final double z;
        private final float yaw;
        private final float pitch;
        /**
         * Starts at 0 and is increased once per server tick in onServerTick.
         */
        private int ticks;

        private PendingIntro(ServerLevel level, ServerPlayer player) {
            this.level = level;
            this.pos = player.m_20183_();
            this.x = player.m_20185_();
            this.y = player.m_20186_();
            this.z = player.m_20189_();
            this.yaw = player.m_146908_();
            this.pitch = player.m_146909_();
        }
    }
}
