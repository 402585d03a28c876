/*
 * Runs the server-side behavior of boss clones and keeps members of the boss's side from damaging
 * each other. A clone is any entity that BrokenScriptCloneManager.isClone accepts. On each tick
 * the handler counts down the clone's LIFE tag. When the count runs out, the clone is removed and
 * its owner is healed. Until then, a Mob clone keeps chasing its stored victim. Attack and hurt
 * events are canceled when both sides belong to the boss faction, and a clone's death damages an
 * owner that is not a boss body. Clone drops are always canceled.
 */
package com.example.chaotic_world_content.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells")
public final class BrokenScriptCloneEvents {
    private BrokenScriptCloneEvents() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity clone = event.getEntity();
        if (!BrokenScriptCloneManager.isClone(clone) || !(clone.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // The LIFE tag is 1200 at spawn and drops by one per tick, so the clone expires on its
        // 1200th tick. A missing tag reads as 0, which expires the entity on its first tick.
        int life = clone.getPersistentData().m_128451_(BrokenScriptCloneManager.LIFE) - 1;
        clone.getPersistentData().m_128405_(BrokenScriptCloneManager.LIFE, life);
        if (life <= 0) {
            // An expired clone heals its owner.
            LivingEntity owner = BrokenScriptCloneManager.resolve(level, clone.getPersistentData(), BrokenScriptCloneManager.OWNER_ID);
            if (owner != null && owner.m_6084_()) {
                // A BrokenScriptEntity owner gets a flat 250 script health back; any other owner
                // gets a twentieth of its m_21233_ value.
                if (owner instanceof BrokenScriptEntity boss) {
                    boss.healScriptHealth(250.0F);
                } else {
                    owner.m_5634_(owner.m_21233_() * 0.05F);
                }
            }
            // The return after removal keeps the chase logic below from running on an expired
            // clone.
            clone.m_146870_();
            return;
        }

        if (clone instanceof Mob mob) {
            mob.m_21557_(false);
            // A current target that is null, fails m_6084_ or belongs to the boss faction is
            // cleared, so a clone never keeps fighting its own side.
            if (!BrokenScriptCloneManager.canCloneTarget(mob.m_5448_())) {
                mob.m_6710_(null);
            }
            LivingEntity victim = BrokenScriptCloneManager.resolve(level, clone.getPersistentData(), BrokenScriptCloneManager.VICTIM_ID);
            if (BrokenScriptCloneManager.canCloneTarget(victim)) {
                if (mob.m_5448_() != victim) {
                    mob.m_6710_(victim);
                }
                // The path to the victim is renewed only when f_19797_ is a multiple of 8 or the
                // navigation check passes, rather than on every tick.
                if (mob.f_19797_ % 8 == 0 || mob.m_21573_().m_26571_()) {
                    mob.m_21573_().m_5624_(victim, 1.35D);
                }
                // Past the 9.0 threshold the clone also steers straight at the victim's
                // coordinates at the same 1.35 speed and turns its look toward the victim.
                if (mob.m_20280_(victim) > 9.0D) {
                    mob.m_21566_().m_6849_(victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), 1.35D);
                    mob.m_21563_().m_24960_(victim, 60.0F, 60.0F);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (isBrokenScriptFriendlyFire(event.getEntity(), event.getSource().m_7639_(), event.getSource().m_7640_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Runs the same test as onLivingAttack a second time at the hurt stage, zeroing the amount
        // as well as canceling.
        if (isBrokenScriptFriendlyFire(event.getEntity(), event.getSource().m_7639_(), event.getSource().m_7640_())) {
            event.setAmount(0.0F);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onCloneDeath(LivingDeathEvent event) {
        LivingEntity clone = event.getEntity();
        if (!BrokenScriptCloneManager.isClone(clone) || !(clone.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        LivingEntity owner = BrokenScriptCloneManager.resolve(level, clone.getPersistentData(), BrokenScriptCloneManager.OWNER_ID);
        // Owners that are boss bodies return early, so only other owners, such as those set by
        // reassignOwnedClones, take damage of 2% of their m_21233_ value.
        if (owner != null && owner.m_6084_()) {
            if (BrokenScriptCloneManager.isBrokenScriptBody(owner)) {
                return;
            }
            float damage = owner instanceof BrokenScriptEntity ? 100.0F : owner.m_21233_() * 0.02F;
            owner.m_6469_(level.m_269111_().m_269425_(), damage);
        }
    }

    @SubscribeEvent
    public static void onCloneDrops(LivingDropsEvent event) {
        if (BrokenScriptCloneManager.isClone(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * Friendly fire means the victim is in the faction and either the credited attacker or the
     * direct source traces back to the faction.
     */
    private static boolean isBrokenScriptFriendlyFire(LivingEntity victim, Entity attacker, Entity direct) {
        boolean victimIsFaction = BrokenScriptCloneManager.isBrokenScriptFaction(victim);
        boolean attackerIsFaction = sourceBelongsToBrokenScript(victim.m_9236_(), attacker);
        boolean directIsFaction = sourceBelongsToBrokenScript(victim.m_9236_(), direct);
        return (victimIsFaction && (attackerIsFaction || directIsFaction))
                || (BrokenScriptCloneManager.isClone(victim)
                && (BrokenScriptCloneManager.isBrokenScriptBody(attacker) || BrokenScriptCloneManager.isBrokenScriptBody(direct)));
    }

    /**
     * Checks in order: the source itself, the owner of a projectile (followed recursively, so
     * chains of projectiles count), then UUID tags that only a ServerLevel can resolve. A null
     * source at any depth ends the search with false.
     */
    private static boolean sourceBelongsToBrokenScript(Level level, Entity source) {
        if (source == null) {
            return false;
        }
        if (BrokenScriptCloneManager.isBrokenScriptFaction(source)) {
            return true;
        }
        if (source instanceof Projectile projectile && sourceBelongsToBrokenScript(level, projectile.m_19749_())) {
            return true;
        }
        if (level instanceof ServerLevel serverLevel) {
            // A ChaosSummon entity counts only if its summoner is a boss body. The Owner and owner
            // tags also accept clones as owners.
            if (source.getPersistentData().m_128471_("ChaosSummon") && source.getPersistentData().m_128403_("ChaosSummoner")) {
                Entity owner = serverLevel.m_8791_(source.getPersistentData().m_128342_("ChaosSummoner"));
                if (BrokenScriptCloneManager.isBrokenScriptBody(owner)) {
                    return true;
                }
            }
            if (source.getPersistentData().m_128403_("Owner")) {
                Entity owner = serverLevel.m_8791_(source.getPersistentData().m_128342_("Owner"));
                if (BrokenScriptCloneManager.isBrokenScriptFaction(owner)) {
                    return true;
                }
            }
            if (source.getPersistentData().m_128403_("owner")) {
                Entity owner = serverLevel.m_8791_(source.getPersistentData().m_128342_("owner"));
                return BrokenScriptCloneManager.isBrokenScriptFaction(owner);
            }
        }
        return false;
    }
}
