/*
 * Runs a timed duel in which a caster and a victim are moved into a hollow cube built high in a
 * server level, and puts them back when it ends. The constructor fixes the cube's center, the
 * return positions and the time budget. start() builds the cube, moves both entities, locks the
 * caster in place and plays sounds; tick() is then expected once per server tick until
 * isFinished() turns true, after which cleanup() restores everything. Casts come from tryCast(),
 * driven by a player through scroll() or picked at random for a non-player caster inside tick().
 * Time, cooldowns, the selected slot and the ultimate phase are shared state pushed to players
 * through sync().
 */
package com.example.chaotic_world_content.spells.arena;

import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketSyncArena;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.network.PacketDistributor;

public class ArenaSession {
    /**
     * Caster and victim are not final: moving a non-player to another level can yield a new entity
     * object, so teleportParticipants() and cleanup() store the returned entity here.
     */
    private LivingEntity caster;
    private LivingEntity victim;
    private final int spellLevel;
    private final ServerLevel arenaLevel;
    private final BlockPos arenaCenter;
    private final ResourceKey<Level> originalDim;
    private final Vec3 originalPosCaster, originalPosVictim;
    /**
     * Remaining budget in ticks; it counts down once per tick outside the ultimate phase and is
     * cut further by each cast's cast time.
     */
    private int timeLeft;
    private boolean finished = false;

    /**
     * Maps slot index to remaining cooldown ticks; entries are added on first cast, floored at 0
     * by tick(), and never removed.
     */
    private final Map<Integer, Integer> spellCooldowns = new HashMap<>();
    /**
     * Stays in 0..4 through scroll(); a non-player caster only draws 0..3.
     */
    private int selectedSlot = 0;
    private boolean ultimateActive = false;
    private int ultimateTick = 0;
    /**
     * Length of the ultimate phase in ticks, counted by ultimateTick.
     */
    private static final int ULTIMATE_DURATION = 1200;

    /**
     * Slot numbers shared by scroll(), tryCast() and the cooldown map; SLOT_DEATH starts the
     * ultimate instead of a spell.
     */
    private static final int SLOT_INFERNAL = 0;
    private static final int SLOT_COMET = 1;
    private static final int SLOT_MAGMA = 2;
    private static final int SLOT_LAVA = 3;
    private static final int SLOT_DEATH = 4;

    /**
     * Ticks until a non-player caster's next random cast; starts at 60 and is reset to 60..99
     * after each cast.
     */
    private int npcCastTimer = 60;
    /**
     * Only overwritten when the caster is a player, and restored in cleanup().
     */
    private GameType originalGameType = GameType.SURVIVAL;

    public ArenaSession(LivingEntity caster, LivingEntity victim, int level) {
        this.caster = caster;
        this.victim = victim;
        this.spellLevel = level;

        MinecraftServer server = caster.m_20194_();
        // The arena always lives in this one fixed level key, whatever level the caster is in.
        this.arenaLevel = server.m_129880_(Level.f_46429_);

        // The same offset is used for x and z, so centers lie on a diagonal. Example: seed % 10000
        // = 1234 gives x = z = 100000 + 123400 = 223400. A negative hash can make the remainder
        // negative, moving the center below 100000 by up to 999900.
        long seed = System.currentTimeMillis() / 1000 + caster.m_20148_().hashCode();
        int x = 100000 + (int)(seed % 10000) * 100;
        int z = 100000 + (int)(seed % 10000) * 100;
        this.arenaCenter = new BlockPos(x, 200, z);

        // Only the caster's level is recorded; cleanup() returns the victim to this same level.
        this.originalDim = caster.m_9236_().m_46472_();
        this.originalPosCaster = caster.m_20182_();
        this.originalPosVictim = victim.m_20182_();

        // Level 1 gives 2400 ticks, level 2 gives 4800, and any other value 7200.
        if (level == 1) timeLeft = 40 * 60;
        else if (level == 2) timeLeft = 80 * 60;
        else timeLeft = 120 * 60;
    }

    public LivingEntity getCaster() { return caster; }
    public LivingEntity getVictim() { return victim; }
    public boolean isFinished() { return finished; }

    /**
     * Order matters: the cube must exist before entities are moved into it, and the caster's mode
     * is changed only after it arrives. Meant to be called once, before the first tick().
     */
    public void start() {
        buildArena();
        teleportParticipants();
        setupCasterMode();
        if (caster instanceof ServerPlayer p) {
            p.m_213846_(Component.m_237115_("message.bielgg_spells.arena.welcome").m_130940_(ChatFormatting.RED));
            p.m_213846_(Component.m_237115_("message.bielgg_spells.arena.instructions").m_130940_(ChatFormatting.GOLD));
            playSound(p);
        }
        if (victim instanceof ServerPlayer p) {
            playSound(p);
        }
        sync();
    }

    /**
     * The caster gets the full state including selected slot and cooldowns; the victim gets only
     * the active flag, ultimate flag and time, with slot 0 and an empty map. Once finished is set,
     * both receive an inactive packet.
     */
    private void sync() {
        if (caster instanceof ServerPlayer p) {
            if (finished) {
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new PacketSyncArena(false, false, 0, 0, new HashMap<>()));
            } else {
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new PacketSyncArena(true, ultimateActive, timeLeft, selectedSlot, spellCooldowns));
            }
        }
        if (victim instanceof ServerPlayer p) {
            if (finished) {
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new PacketSyncArena(false, false, 0, 0, new HashMap<>()));
            } else {
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new PacketSyncArena(true, ultimateActive, timeLeft, 0, new HashMap<>()));
            }
        }
    }

    private void playSound(ServerPlayer player) {
        player.f_8906_.m_9829_(new ClientboundSoundPacket(
                BuiltInRegistries.f_256894_.m_263177_(SoundEvents.f_11860_),
                SoundSource.MASTER,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                1.0F, 1.0F, player.m_217043_().m_188505_()
        ));
        // Muzyka
        player.m_20194_().m_129892_().m_230957_(
                player.m_20203_().m_81325_(4).m_81324_(),
                "playsound bielgg_spells:music_arena music @s ~ ~ ~ 1.0 1.0");
    }

    /**
     * Non-player entities have nothing to stop; only the music track started in playSound() is
     * stopped.
     */
    private void stopSound(LivingEntity entity) {
        if (entity instanceof ServerPlayer p) {
            p.m_20194_().m_129892_().m_230957_(
                    p.m_20203_().m_81325_(4).m_81324_(),
                    "stopsound @s music bielgg_spells:music_arena");
        }
    }

    /**
     * Fills a 21x21x21 cube around arenaCenter: any position at offset -10 or 10 on some axis gets
     * the shell block, and the 19x19x19 inside is set to the other block. Example: (10, 0, 3) is
     * shell, (9, 9, 9) is interior.
     */
    private void buildArena() {
        int size = 10;
        for (int x = -size; x <= size; x++) {
            for (int y = -size; y <= size; y++) {
                for (int z = -size; z <= size; z++) {
                    BlockPos currentPos = arenaCenter.m_7918_(x, y, z);
                    boolean isShell = (x == -size || x == size || y == -size || y == size || z == -size || z == size);
                    if (isShell) arenaLevel.m_7731_(currentPos, Blocks.f_50752_.m_49966_(), 3);
                    else arenaLevel.m_7731_(currentPos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
    }

    /**
     * The caster is placed 2 above center and the victim 8 below, near the floor layer at offset
     * -10; results are stored back because the entity object may change.
     */
    private void teleportParticipants() {
        caster = (LivingEntity) teleportEntity(caster, arenaLevel, arenaCenter.m_123341_() + 0.5, arenaCenter.m_123342_() + 2, arenaCenter.m_123343_() + 0.5);
        victim = (LivingEntity) teleportEntity(victim, arenaLevel, arenaCenter.m_123341_() + 0.5, arenaCenter.m_123342_() - 8, arenaCenter.m_123343_() + 0.5);
    }

    /**
     * Three paths: a player changing level is moved by its own method and stays the same object;
     * any other entity changing level goes through changeDimension with a teleporter that places
     * the repositioned entity at x, y, z; an entity already in the target level is moved in place.
     * Callers must use the returned entity.
     */
    private Entity teleportEntity(Entity entity, ServerLevel targetLevel, double x, double y, double z) {
        if (entity.m_9236_().m_46472_() != targetLevel.m_46472_()) {
            if (entity instanceof ServerPlayer player) {
                player.m_8999_(targetLevel, x, y, z, entity.m_146908_(), entity.m_146909_());
                return player;
            } else {
                return entity.changeDimension(targetLevel, new ITeleporter() {
                    @Override
                    public Entity placeEntity(Entity e, ServerLevel currentWorld, ServerLevel destWorld, float yaw, Function<Boolean, Entity> repositionEntity) {
                        // The entity returned here, not e, is the one placed in the destination
                        // level.
                        Entity repositioned = repositionEntity.apply(false);
                        repositioned.m_6021_(x, y, z);
                        return repositioned;
                    }
                });
            }
        } else {
            entity.m_264318_(targetLevel, x, y, z, Collections.emptySet(), entity.m_146908_(), entity.m_146909_());
            return entity;
        }
    }

    /**
     * A player caster's current game type is saved for cleanup() before it is switched to
     * spectator and two flags on the object from m_150110_() are set. A non-player caster gets two
     * flags set, one attribute base value set to 0.0 and another to 1.0 where present, and one
     * more call if it is a Mob.
     */
    private void setupCasterMode() {
        if (caster instanceof ServerPlayer p) {
            originalGameType = p.f_8941_.m_9290_();
            p.m_143403_(GameType.SPECTATOR);
            p.m_150110_().f_35935_ = true;
            p.m_150110_().f_35934_ = true;
            p.m_6885_();
        } else {
            caster.m_20331_(true);
            caster.m_20242_(true);
            AttributeInstance speed = caster.m_21051_(Attributes.f_22279_);
            if (speed != null) speed.m_22100_(0.0);
            AttributeInstance kb = caster.m_21051_(Attributes.f_22278_);
            if (kb != null) kb.m_22100_(1.0);
            if (caster instanceof Mob) {
                ((Mob)caster).m_21530_();
            }
        }
        // Duration 999999 ticks outlasts any session; cleanup() removes this effect explicitly.
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 999999, 0, false, false));
    }

    /**
     * Per-tick order: non-player behaviour, then time or ultimate progress, then position clamps,
     * victim effect refresh, cooldown decay and a throttled sync. Does nothing once finished.
     */
    public void tick() {
        if (finished) return;

        // Non-player casters face and target the victim each tick; player casters choose their
        // casts themselves.
        if (!(caster instanceof ServerPlayer) && !ultimateActive) {
            caster.m_7618_(EntityAnchorArgument.Anchor.EYES, victim.m_20182_());
            if (caster instanceof Mob) ((Mob)caster).m_6710_(victim);

            // Recomputes the starting budget so the NPC can tell how much time has been spent.
            int startTime = 40 * 60;
            if (spellLevel == 2) startTime = 80 * 60;
            if (spellLevel == 3) startTime = 120 * 60;

            // The ultimate fires once the budget is 100 ticks below its start, through countdown
            // or a cast's cost; the SLOT_DEATH entry it leaves keeps it from firing again. Example
            // at level 1: the first cast comes about 60 ticks in and costs at least 200, leaving
            // about 2140, below 2300, so the ultimate starts on the next tick.
            if (timeLeft <= (startTime - 100) && !spellCooldowns.containsKey(SLOT_DEATH)) {
                activateUltimate();
            } else {
                // A random slot 0..3 means the NPC never reaches SLOT_DEATH through tryCast();
                // cooldowns still apply, so drawing a cooling slot wastes that turn.
                npcCastTimer--;
                if (npcCastTimer <= 0) {
                    selectedSlot = caster.m_217043_().m_188503_(4);
                    tryCast();
                    npcCastTimer = 60 + caster.m_217043_().m_188503_(40);
                }
            }
        }

        // During the ultimate the budget is frozen; otherwise one tick is spent, and end(false)
        // runs once it reaches zero or below, returning before any further work.
        if (ultimateActive) {
            handleUltimateTick();
        } else {
            timeLeft--;
            if (timeLeft <= 0) {
                end(false);
                return;
            }
        }

        // The caster is snapped back to its anchor 2 above center whenever this measure exceeds 4;
        // a player keeps its yaw with pitch 90, while a non-player is moved through
        // teleportEntity() and then has pitch 90, zero motion values and its flag reapplied.
        double distCaster = caster.m_20275_(arenaCenter.m_123341_() + 0.5, arenaCenter.m_123342_() + 2.0, arenaCenter.m_123343_() + 0.5);
        if (distCaster > 4) {
            if (caster instanceof ServerPlayer p) {
                p.m_264318_(arenaLevel, arenaCenter.m_123341_() + 0.5, arenaCenter.m_123342_() + 2, arenaCenter.m_123343_() + 0.5, Collections.emptySet(), caster.m_146908_(), 90);
            } else {
                teleportEntity(caster, arenaLevel, arenaCenter.m_123341_() + 0.5, arenaCenter.m_123342_() + 2, arenaCenter.m_123343_() + 0.5);
                caster.m_146926_(90);
                caster.m_20334_(0,0,0);
                caster.m_20242_(true);
            }
        }
        // The victim's limit of 400 is far looser, so it can move about the floor area and is only
        // pulled back after leaving it.
        double distVictim = victim.m_20275_(arenaCenter.m_123341_() + 0.5, arenaCenter.m_123342_() - 8.0, arenaCenter.m_123343_() + 0.5);
        if (distVictim > 400) teleportEntity(victim, arenaLevel, arenaCenter.m_123341_() + 0.5, arenaCenter.m_123342_() - 8, arenaCenter.m_123343_() + 0.5);
        // A 40-tick effect renewed every tick stays on the victim while the session runs;
        // cleanup() removes it.
        victim.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));
        // Cooldowns fall by one tick and stop at 0.
        spellCooldowns.replaceAll((k, v) -> v > 0 ? v - 1 : 0);
        // Clients are updated on every fifth remaining tick normally and on every tick during the
        // ultimate; casts, scrolls and the ultimate start also sync on their own.
        if (timeLeft % 5 == 0 || ultimateActive) sync();
    }

    /**
     * Runs once per tick while ultimateActive, issuing server commands from a source built from
     * the caster; after 1200 ticks it clears the flag and returns, letting the budget count down
     * again.
     */
    private void handleUltimateTick() {
        ultimateTick++;
        if (!(caster instanceof ServerPlayer)) caster.m_7618_(EntityAnchorArgument.Anchor.EYES, victim.m_20182_());

        if (ultimateTick >= ULTIMATE_DURATION) {
            ultimateActive = false;
            caster.m_213846_(Component.m_237115_("message.bielgg_spells.death_sorrows.ended").m_130940_(ChatFormatting.RED));
            return;
        }

        RandomSource r = caster.m_217043_();
        // Damage scales linearly with spellLevel; at level 2 this gives 100, 40 and 60.
        int dmgCrit = 50 * spellLevel;
        int dmgLaser = 20 * spellLevel;
        int dmgJaw = 30 * spellLevel;

        // Five projectiles per tick at random x and z within 9.5 of center, just under the ceiling
        // layer at offset 10, each with downward motion; a coin flip picks the kind.
        for (int i = 0; i < 5; i++) {
            double rx = arenaCenter.m_123341_() + (r.m_188500_() * 19 - 9.5);
            double rz = arenaCenter.m_123343_() + (r.m_188500_() * 19 - 9.5);
            double ry = arenaCenter.m_123342_() + 9;
            String cmd;
            if (r.m_188499_()) {
                cmd = "summon cataclysm_spellbooks:blood_crystal " + rx + " " + ry + " " + rz + " {Damage:" + dmgCrit + ", Motion:[0.0,-3.0,0.0], Rotation:[0f,90f], NoGravity:1b}";
            } else {
                cmd = "summon cataclysm_spellbooks:extended_laser_beam " + rx + " " + ry + " " + rz + " {Damage:" + dmgLaser + ", Motion:[0.0,-3.0,0.0], Rotation:[0f,90f], NoGravity:1b, life:100}";
            }
            if (caster instanceof ServerPlayer) caster.m_20194_().m_129892_().m_230957_(caster.m_20203_().m_81325_(2).m_81324_(), cmd);
            else caster.m_20194_().m_129892_().m_230957_(caster.m_20203_().m_81325_(2).m_81324_(), cmd);
        }

        // Every tenth ultimate tick the victim is hit twice: a jaw summoned at its position and a
        // damage command attributed to the caster, both using dmgJaw.
        if (ultimateTick % 10 == 0) {
            String jawCmd = "summon irons_spellbooks:devour_jaw " + victim.m_20185_() + " " + victim.m_20186_() + " " + victim.m_20189_() + " {Damage:" + dmgJaw + ", wait:0}";
            caster.m_20194_().m_129892_().m_230957_(caster.m_20203_().m_81325_(2).m_81324_(), jawCmd);
            String dmgCmd = "damage " + victim.m_6302_() + " " + dmgJaw + " magic by " + caster.m_20148_();
            caster.m_20194_().m_129892_().m_230957_(caster.m_20203_().m_81325_(2).m_81324_(), dmgCmd);
        }

        // On about one tick in 20 a trap lands on top of the floor layer at a random spot, split
        // evenly between two kinds.
        if (r.m_188503_(20) == 0) {
            double trapX = arenaCenter.m_123341_() + (r.m_188500_() * 19 - 9.5);
            double trapZ = arenaCenter.m_123343_() + (r.m_188500_() * 19 - 9.5);
            double trapY = arenaCenter.m_123342_() - 9;
            String trapCmd;
            if (r.m_188499_()) trapCmd = "summon traveloptics:blackout_anti_magic_field " + trapX + " " + trapY + " " + trapZ;
            else trapCmd = "summon irons_spellbooks:devour_jaw " + trapX + " " + trapY + " " + trapZ + " {Damage:" + dmgJaw + ", wait:0}";
            caster.m_20194_().m_129892_().m_230957_(caster.m_20203_().m_81325_(2).m_81324_(), trapCmd);
        }
    }

    /**
     * Java's % keeps the sign, so negative results are shifted up by 5: from slot 0, dir -1 gives
     * -1 then 4, and dir -7 gives -2 then 3.
     */
    public void scroll(int dir) {
        selectedSlot = (selectedSlot + dir) % 5;
        if (selectedSlot < 0) selectedSlot += 5;
        sync();
    }

    /**
     * Checks run in order: ultimate running, slot cooldown, SLOT_DEATH, then the spell lookup;
     * each failure returns before time or cooldown is spent, with messages only for player
     * casters.
     */
    public void tryCast() {
        if (ultimateActive) {
            if(caster instanceof ServerPlayer p) p.m_5661_(Component.m_237115_("message.bielgg_spells.arena.death_arrival_locked").m_130940_(ChatFormatting.RED), true);
            return;
        }

        int slot = selectedSlot;
        if (spellCooldowns.getOrDefault(slot, 0) > 0) {
            if(caster instanceof ServerPlayer p) p.m_5661_(Component.m_237115_("message.bielgg_spells.arena.spell_cooldown").m_130940_(ChatFormatting.RED), true);
            return;
        }

        if (slot == SLOT_DEATH) {
            activateUltimate();
            return;
        }

        // Spell power per slot at level 1; levels 2 and 3 raise it, and any other level keeps
        // these values.
        int pInfernal = 30, pComet = 20, pMagma = 100, pLava = 10;
        if (spellLevel == 2) { pInfernal = 40; pComet = 25; pMagma = 200; pLava = 15; }
        else if (spellLevel == 3) { pInfernal = 50; pComet = 30; pMagma = 300; pLava = 20; }

        String spellId = "";
        int power = 0;
        int castTime = 0;
        int cd = 0;

        // castTime is the tick cost taken from the budget and cd the slot cooldown: infernal 200
        // and 100, comet 400 and 600, magma 400 and 400, lava 800 and 1200.
        switch (slot) {
            case SLOT_INFERNAL: spellId = "cataclysm_spellbooks:infernal_strike"; power = pInfernal; castTime = 20 * 10; cd = 20 * 5; break;
            case SLOT_COMET: spellId = "cataclysm_spellbooks:comet_shower"; power = pComet; castTime = 20 * 20; cd = 20 * 30; break;
            case SLOT_MAGMA: spellId = "irons_spellbooks:magma_bomb"; power = pMagma; castTime = 20 * 20; cd = 20 * 20; break;
            case SLOT_LAVA: spellId = "traveloptics:lava_bomb"; power = pLava; castTime = 20 * 40; cd = 20 * 60; break;
        }

        // Only a registered spell costs time; an unknown id leaves time and cooldowns untouched.
        AbstractSpell spell = SpellRegistry.getSpell(new ResourceLocation(spellId));
        if (spell != SpellRegistry.none()) {
            // Players cast with their own magic data and the command source; non-players use the
            // mob source and no magic data.
            if (caster instanceof ServerPlayer p) {
                MagicData magicData = MagicData.getPlayerMagicData(p);
                spell.onCast(caster.m_9236_(), power, caster, CastSource.COMMAND, magicData);
                p.m_213846_(Component.m_237110_("message.bielgg_spells.arena.cast_spell", castTime / 20).m_130940_(ChatFormatting.GOLD));
            } else {
                spell.onCast(caster.m_9236_(), power, caster, CastSource.MOB, null);
            }
            // A cast can push the budget to zero or below; tick() then ends the session on its
            // next countdown.
            timeLeft -= castTime;
            spellCooldowns.put(slot, cd);
            sync();
        } else {
            if(caster instanceof ServerPlayer p) p.m_213846_(Component.m_237110_("message.bielgg_spells.arena.spell_not_found", spellId).m_130940_(ChatFormatting.RED));
        }
    }

    /**
     * Puts a near-permanent cooldown on SLOT_DEATH so the ultimate runs once per session for
     * player and NPC casters alike, and restarts its tick count at 0.
     */
    private void activateUltimate() {
        ultimateActive = true;
        ultimateTick = 0;
        spellCooldowns.put(SLOT_DEATH, 999999);

        if (caster instanceof ServerPlayer p) p.m_213846_(Component.m_237115_("message.bielgg_spells.death_sorrows.activated").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        caster.m_20194_().m_129892_().m_230957_(caster.m_20203_().m_81325_(2).m_81324_(), "cast @s traveloptics:eek 1");
        // The effect command takes seconds, so the victim's effect lasts 60 seconds, matching the
        // 1200-tick phase.
        caster.m_20194_().m_129892_().m_230957_(caster.m_20203_().m_81325_(2).m_81324_(), "effect give " + victim.m_6302_() + " cataclysm_spellbooks:shutdown 60 0");
        sync();
    }

    /**
     * Only marks the session done and reports the outcome; the owner must still call cleanup(),
     * whose sync then sends the inactive state.
     */
    public void end(boolean victimDied) {
        finished = true;
        if (caster instanceof ServerPlayer p) {
            if (victimDied) p.m_213846_(Component.m_237115_("message.bielgg_spells.arena.victim_died").m_130940_(ChatFormatting.GREEN));
            else p.m_213846_(Component.m_237115_("message.bielgg_spells.arena.time_up").m_130940_(ChatFormatting.YELLOW));
        }
    }

    /**
     * Sound and sync run first, while players are still in the arena. The caster returns to its
     * recorded level, or to a fallback level if that one is unavailable, and its mode is undone;
     * any entity left in the cube is sent back too, and the cube is cleared last.
     */
    public void cleanup() {
        stopSound(caster);
        if(victim instanceof ServerPlayer p) stopSound(p);
        sync();

        ServerLevel targetLevel = caster.m_20194_().m_129880_(originalDim);
        if (targetLevel == null) targetLevel = caster.m_20194_().m_129783_();

        caster = (LivingEntity) teleportEntity(caster, targetLevel, originalPosCaster.f_82479_, originalPosCaster.f_82480_, originalPosCaster.f_82481_);

        if (caster instanceof ServerPlayer p) {
            p.m_143403_(originalGameType);
            p.m_150110_().f_35935_ = false;
            // The second flag is restored from the player's own state rather than simply cleared.
            p.m_150110_().f_35934_ = p.m_7500_();
            p.m_6885_();
        } else {
            caster.m_20331_(false);
            caster.m_20242_(false);
            if(caster instanceof Mob) ((Mob)caster).m_21557_(false);
        }
        caster.m_21195_(MobEffects.f_19609_);
        victim.m_21195_(MobEffects.f_19619_);

        // Anything still inside the cube is moved out: the victim to its own start point and every
        // other entity to the caster's.
        AABB arenaBox = new AABB(arenaCenter.m_7918_(-10, -10, -10), arenaCenter.m_7918_(10, 10, 10));
        List<Entity> trapped = arenaLevel.m_45933_(null, arenaBox);
        for(Entity e : trapped) {
            Vec3 back = e == victim ? originalPosVictim : originalPosCaster;
            teleportEntity(e, targetLevel, back.f_82479_, back.f_82480_, back.f_82481_);
        }

        // All 9261 positions, shell included, get the same block state that buildArena() used for
        // the interior.
        int size = 10;
        for (int x = -size; x <= size; x++) {
            for (int y = -size; y <= size; y++) {
                for (int z = -size; z <= size; z++) {
                    BlockPos p = arenaCenter.m_7918_(x, y, z);
                    arenaLevel.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
    }

    /**
     * True only for the arena level object and positions within 10 of center on every axis, the
     * same cube buildArena() fills, shell included.
     */
    public boolean protectsBlock(LevelAccessor world, BlockPos pos) {
        if (world != arenaLevel) return false;
        return Math.abs(pos.m_123341_() - arenaCenter.m_123341_()) <= 10 &&
                Math.abs(pos.m_123342_() - arenaCenter.m_123342_()) <= 10 &&
                Math.abs(pos.m_123343_() - arenaCenter.m_123343_()) <= 10;
    }
}
