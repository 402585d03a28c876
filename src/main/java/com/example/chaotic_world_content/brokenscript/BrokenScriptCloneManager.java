/*
 * Spawns player-shaped clones for the boss and supplies the faction and target tests that the
 * event handlers use. spawnClone acts only on the server and only for Player victims. It first
 * builds a MirrorCloneEntity that copies the victim's spells and name. If that throws a
 * RuntimeException or the level refuses it, a CorruptedCloneEntity is spawned instead. Both kinds
 * pass through findSpawnPosition and configureClone, which write the marker, owner and victim
 * UUIDs and the lifetime into persistent data for BrokenScriptCloneEvents to read. Both then join
 * one shared scoreboard team. reassignOwnedClones later moves the owner tags of nearby clones to
 * another entity.
 */
package com.example.chaotic_world_content.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptPhase2Entity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptWeakPointEntity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedCloneEntity;
import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;

public final class BrokenScriptCloneManager {
    /**
     * Persistent-data keys; LIFE holds a tick countdown that configureClone starts at 1200.
     */
    public static final String CLONE_MARKER = "BielGGBrokenScriptClone";
    public static final String OWNER_ID = "BielGGBrokenScriptOwner";
    public static final String VICTIM_ID = "BielGGBrokenScriptVictim";
    public static final String LIFE = "BielGGBrokenScriptCloneLife";
    public static final String TEAM_NAME = "bscript_clones";

    private BrokenScriptCloneManager() {
    }

    public static void spawnClone(BrokenScriptEntity boss, LivingEntity victim, Vec3 position) {
        if (!(boss.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (victim instanceof Player player) {
            spawnPlayerClone(level, boss, player, position);
        }
    }

    private static void spawnPlayerClone(ServerLevel level, BrokenScriptEntity boss, Player victim, Vec3 position) {
        try {
            MirrorCloneEntity clone = new MirrorCloneEntity(level, boss);
            clone.setBrokenScriptClone(true);
            clone.copySpellsFromPlayer(victim);
            clone.m_6593_(victim.m_5446_());
            clone.m_20340_(true);
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                clone.m_8061_(slot, ItemStack.f_41583_);
            }
            configureClone(clone, boss, victim, findSpawnPosition(level, clone, position));
            clone.m_6710_(victim);
            // When m_7967_ returns false there is no return, so control falls through to the
            // fallback just as it does after an exception.
            if (level.m_7967_(clone)) {
                addToCloneTeam(level, clone);
                spawnConfirmation(level, clone.m_20182_());
                return;
            }
        } catch (RuntimeException ignored) {
            // Fall back to a corrupted clone below.
        }
        spawnFallback(level, boss, victim, position);
    }

    private static void spawnFallback(ServerLevel level, BrokenScriptEntity boss, LivingEntity victim, Vec3 position) {
        // A null result from the factory ends the spawn silently, with no clone and no effects.
        CorruptedCloneEntity fallback = BrokenScriptRegistry.CORRUPTED_CLONE.get().m_20615_(level);
        if (fallback == null) {
            return;
        }
        fallback.setOwner(boss);
        fallback.m_6593_(victim.m_5446_());
        fallback.m_20340_(true);
        fallback.m_21553_(false);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            fallback.m_21409_(slot, 0.0F);
        }
        configureClone(fallback, boss, victim, findSpawnPosition(level, fallback, position));
        fallback.m_6710_(victim);
        if (level.m_7967_(fallback)) {
            addToCloneTeam(level, fallback);
            spawnConfirmation(level, fallback.m_20182_());
        }
    }

    // Tries the preferred spot, then rings of growing radius around it, for a free position.
    private static Vec3 findSpawnPosition(ServerLevel level, LivingEntity clone, Vec3 preferred) {
        // Tests at most 33 spots: ring 0 is the preferred point itself, and rings 1 to 4 each take
        // 8 samples at 45-degree steps with a radius equal to the ring number. For example, ring
        // 2, sample 2 gives an angle of π/2 and an offset of about (0, 0, 2).
        for (int ring = 0; ring <= 4; ring++) {
            int samples = ring == 0 ? 1 : 8;
            for (int sample = 0; sample < samples; sample++) {
                double angle = sample * Math.PI * 2.0D / samples;
                Vec3 candidate = preferred.m_82520_(Math.cos(angle) * ring, 0.0D, Math.sin(angle) * ring);
                // The clone is moved to each candidate so that the m_45786_ check tests its box
                // there. It is left at the last tried spot, but configureClone moves it again.
                clone.m_7678_(candidate.f_82479_, candidate.f_82480_, candidate.f_82481_, clone.m_146908_(), clone.m_146909_());
                if (level.m_45786_(clone)) {
                    return candidate;
                }
            }
        }
        // When all 33 spots fail, the result is 2 blocks above the preferred point, and that spot
        // is not tested.
        return preferred.m_82520_(0.0D, 2.0D, 0.0D);
    }

    private static void spawnConfirmation(ServerLevel level, Vec3 position) {
        // Emits 20 glitch particles centered 1 block above the feet and plays the trap sound at
        // the clone's position.
        level.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), position.f_82479_, position.f_82480_ + 1.0D, position.f_82481_,
                20, 0.45D, 0.8D, 0.45D, 0.03D);
        level.m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_,
                BrokenScriptRegistry.FILE_COLLECTION_TRAP.get(), SoundSource.HOSTILE, 0.7F, 0.7F);
    }

    private static void configureClone(LivingEntity clone, BrokenScriptEntity boss, LivingEntity victim, Vec3 position) {
        // Takes the victim's rotation rather than the boss's.
        clone.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, victim.m_146908_(), victim.m_146909_());
        AttributeInstance health = clone.m_21051_(Attributes.f_22276_);
        if (health != null) {
            // The attribute base and the current health are both set to 1000, whatever kind of
            // clone this is.
            health.m_22100_(1000.0D);
        }
        clone.m_21153_(1000.0F);
        clone.getPersistentData().m_128379_(CLONE_MARKER, true);
        clone.getPersistentData().m_128362_(OWNER_ID, boss.m_20148_());
        clone.getPersistentData().m_128362_(VICTIM_ID, victim.m_20148_());
        clone.getPersistentData().m_128405_(LIFE, 1200);
        clone.m_20256_(Vec3.f_82478_);
    }

    public static void reassignOwnedClones(ServerLevel level, LivingEntity oldOwner, LivingEntity newOwner) {
        if (oldOwner == null || newOwner == null) {
            return;
        }
        // Only clones inside a box grown by 256 around the old owner are found; clones farther
        // away keep the old owner UUID.
        for (LivingEntity clone : level.m_6443_(LivingEntity.class, oldOwner.m_20191_().m_82400_(256.0D), BrokenScriptCloneManager::isClone)) {
            if (!clone.getPersistentData().m_128403_(OWNER_ID)) {
                continue;
            }
            if (!clone.getPersistentData().m_128342_(OWNER_ID).equals(oldOwner.m_20148_())) {
                continue;
            }
            clone.getPersistentData().m_128362_(OWNER_ID, newOwner.m_20148_());
            // These tags match the ones sourceBelongsToBrokenScript reads, and the type-specific
            // owner field is updated to match.
            clone.getPersistentData().m_128379_("ChaosSummon", true);
            clone.getPersistentData().m_128362_("ChaosSummoner", newOwner.m_20148_());
            if (clone instanceof MirrorCloneEntity mirror) {
                mirror.setOwnerUUID(newOwner.m_20148_());
            } else if (clone instanceof CorruptedCloneEntity corruptedClone) {
                corruptedClone.setOwner(newOwner);
            }
        }
    }

    private static void addToCloneTeam(ServerLevel level, LivingEntity clone) {
        // The team is created once per scoreboard, with m_83355_(false) and PUSH_OTHER_TEAMS
        // collision; later clones reuse it and join by their m_6302_ string.
        PlayerTeam team = level.m_6188_().m_83489_(TEAM_NAME);
        if (team == null) {
            team = level.m_6188_().m_83492_(TEAM_NAME);
            team.m_83355_(false);
            team.m_83344_(Team.CollisionRule.PUSH_OTHER_TEAMS);
        }
        level.m_6188_().m_6546_(clone.m_6302_(), team);
    }

    public static boolean isClone(Entity entity) {
        // Because && binds tighter than ||, this reads as a flagged MirrorCloneEntity or any
        // non-null entity carrying the marker tag; null gives false.
        return entity instanceof MirrorCloneEntity mirror && mirror.isBrokenScriptClone()
                || entity != null && entity.getPersistentData().m_128471_(CLONE_MARKER);
    }

    public static boolean isBrokenScriptBody(Entity entity) {
        return entity instanceof BrokenScriptEntity
                || entity instanceof BrokenScriptPhase2Entity
                || entity instanceof BrokenScriptWeakPointEntity;
    }

    public static boolean isBrokenScriptFaction(Entity entity) {
        return isBrokenScriptBody(entity) || isClone(entity);
    }

    public static boolean canCloneTarget(LivingEntity target) {
        // True only for a non-null entity whose m_6084_ is true and that is neither a boss body
        // nor a clone.
        return target != null && target.m_6084_() && !isBrokenScriptFaction(target);
    }

    public static LivingEntity resolve(ServerLevel level, CompoundTag data, String key) {
        // Returns null when the key is absent, when the UUID does not resolve in this level, or
        // when the entity is not a LivingEntity.
        if (!data.m_128403_(key)) {
            return null;
        }
        Entity entity = level.m_8791_(data.m_128342_(key));
        return entity instanceof LivingEntity living ? living : null;
    }
}
