/*
 * Tracks live arena duels between a caster and a victim and enforces their rules through Forge
 * events. One lazily created instance holds the session list; startSession adds to it, the server
 * tick advances each session and drops finished ones after cleanup, and the static handlers look
 * sessions up by entity UUID. A victim's death ends its session, the caster is barred from using
 * items, and blocks that an unfinished session protects survive both breaking and explosions.
 */
package com.example.chaotic_world_content.spells.arena;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells")
public class ArenaManager {
	private static ArenaManager instance;
	private final List<ArenaSession> sessions = new ArrayList<>();

	public static ArenaManager getInstance() {
		// Created on first use; every static handler goes through here, so all of them share one
		// session list.
		if (instance == null) {
			instance = new ArenaManager();
		}
		return instance;
	}

	public void startSession(LivingEntity caster, LivingEntity victim, int level) {
		// Don't start if players are already in session
		if (caster instanceof ServerPlayer cp && getSession(cp) != null) {
			cp.m_213846_(Component.m_237115_("message.bielgg_spells.arena.someone_in_duel"));
			return;
		}
		if (victim instanceof ServerPlayer vp && getSession(vp) != null) {
			if (caster instanceof ServerPlayer cp)
				cp.m_213846_(Component.m_237115_("message.bielgg_spells.arena.target_in_duel"));
			return;
		}

		ArenaSession session = new ArenaSession(caster, victim, level);
		// The session is started before it is listed, so lookups and block protection only see it
		// once start has returned.
		session.start();
		sessions.add(session);
	}

	public ArenaSession getSession(ServerPlayer player) {
		for (ArenaSession s : sessions) {
			// Matches by UUID on either side and returns the first session found, or null when
			// none match.
			if (s.getCaster().m_20148_().equals(player.m_20148_()) || s.getVictim().m_20148_().equals(player.m_20148_())) {
				return s;
			}
		}
		return null;
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// Advances sessions once per server tick, in the END phase only.
		if (event.phase == TickEvent.Phase.END) {
			getInstance().tick();
		}
	}

	@SubscribeEvent
	public static void onLivingDeath(LivingDeathEvent event) {
		ArenaManager manager = getInstance();
		for (ArenaSession session : manager.sessions) {
			// Only the victim's death ends a session, and only the first matching one; its removal
			// waits for the next tick.
			if (session.getVictim().m_20148_().equals(event.getEntity().m_20148_())) {
				session.end(true);
				return;
			}
		}
	}

	@SubscribeEvent
	public static void onPlayerInteract(PlayerInteractEvent.RightClickItem event) {
		// Skips the client side, so the cast below only runs for server-side players.
		if (event.getLevel().f_46443_)
			return;
		ServerPlayer player = (ServerPlayer) event.getEntity();
		ArenaSession session = getInstance().getSession(player);
		if (session != null) {
			// The caster can't use any item during the session
			if (session.getCaster().m_20148_().equals(player.m_20148_())) {
				event.setCanceled(true);
			}
		}
	}

	/**
	 * Highest priority so the cancel lands before normal-priority listeners handle the break.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		if (getInstance().isProtectedArenaBlock(event.getLevel(), event.getPos())) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
		// Filters protected positions out of the affected list, leaving the rest of the explosion
		// as it is.
		event.getAffectedBlocks().removeIf(pos -> getInstance().isProtectedArenaBlock(event.getLevel(), pos));
	}

	private boolean isProtectedArenaBlock(LevelAccessor level, BlockPos pos) {
		for (ArenaSession session : sessions) {
			if (!session.isFinished() && session.protectsBlock(level, pos)) {
				return true;
			}
		}
		return false;
	}

	private void tick() {
		Iterator<ArenaSession> it = sessions.iterator();
		while (it.hasNext()) {
			ArenaSession s = it.next();
			s.tick();
			if (s.isFinished()) {
				s.cleanup();
				// Removing through the iterator avoids a concurrent modification error while
				// looping.
				it.remove();
			}
		}
	}
}
