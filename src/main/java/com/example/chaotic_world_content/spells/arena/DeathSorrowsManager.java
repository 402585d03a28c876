/*
 * Keeps one shared list of Death Sorrows sessions and drives them from Forge events. startSession
 * opens a session unless the caster or victim is already in an unfinished one. Each server tick
 * end advances every session and drops those that report finished. A death of either participant
 * ends its session early, and an attack is cancelled when its source carries the session tag
 * naming the entity being hit.
 */
package com.example.chaotic_world_content.spells.arena;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells")
public class DeathSorrowsManager {
    private static DeathSorrowsManager instance;
    /**
     * Finished sessions stay here until the next tick pass removes them, so hasSession has to skip
     * them for a new session to start right after one ends.
     */
    private final List<DeathSorrowsSession> sessions = new ArrayList<>();

    public static DeathSorrowsManager getInstance() {
        if (instance == null) {
            instance = new DeathSorrowsManager();
        }
        return instance;
    }

    public void startSession(LivingEntity caster, LivingEntity victim, int level) {
        // Matching is by the m_20148_ value, not object identity, and each entity is checked
        // against both roles, so an entity busy as a victim also cannot start a session as a
        // caster.
        if (hasSession(caster) || hasSession(victim)) {
            if (caster instanceof ServerPlayer player) {
                player.m_5661_(Component.m_237115_("message.bielgg_spells.death_sorrows.already_active"), true);
            }
            return;
        }

        DeathSorrowsSession session = new DeathSorrowsSession(caster, victim, level);
        session.start();
        sessions.add(session);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Ticking only in the END phase runs the sessions once per server tick, not twice.
        if (event.phase == TickEvent.Phase.END) {
            getInstance().tick();
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        for (DeathSorrowsSession session : getInstance().sessions) {
            if (session.getCaster().m_20148_().equals(event.getEntity().m_20148_())
                    || session.getVictim().m_20148_().equals(event.getEntity().m_20148_())) {
                // end only sets a flag; removal waits for tick, so this loop never changes the
                // list it is walking.
                session.end();
            }
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity victim = event.getEntity();
        Entity direct = event.getSource().m_7640_();
        Entity attacker = event.getSource().m_7639_();
        // Both the direct entity and the causing entity are checked, so a hit is cancelled
        // whichever of them carries the tag.
        if (isOwnedDeathSorrowsHit(victim, direct) || isOwnedDeathSorrowsHit(victim, attacker)) {
            event.setCanceled(true);
        }
    }

    private boolean hasSession(LivingEntity entity) {
        for (DeathSorrowsSession session : sessions) {
            if (!session.isFinished() && (session.getCaster().m_20148_().equals(entity.m_20148_())
                    || session.getVictim().m_20148_().equals(entity.m_20148_()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the source has the BielGGDeathSorrows flag and its stored caster string
     * equals the victim's m_20148_ string. ownerTag writes both keys into ForgeData at summon, so
     * hazards from a session cannot hurt the caster who made them.
     */
    private static boolean isOwnedDeathSorrowsHit(LivingEntity victim, Entity sourceEntity) {
        return sourceEntity != null
                && sourceEntity.getPersistentData().m_128471_("BielGGDeathSorrows")
                && sourceEntity.getPersistentData().m_128441_("BielGGDeathSorrowsCaster")
                && victim.m_20148_().toString().equals(sourceEntity.getPersistentData().m_128461_("BielGGDeathSorrowsCaster"));
    }

    private void tick() {
        Iterator<DeathSorrowsSession> iterator = sessions.iterator();
        while (iterator.hasNext()) {
            DeathSorrowsSession session = iterator.next();
            session.tick();
            if (session.isFinished()) {
                // Removing through the iterator is required, because removing from the list
                // directly during the walk would throw.
                iterator.remove();
            }
        }
    }
}
