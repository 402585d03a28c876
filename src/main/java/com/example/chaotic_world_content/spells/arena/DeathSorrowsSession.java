/*
 * Runs one timed Death Sorrows barrage around the spot where the victim stood when the session was
 * built. start sends the overlay-on packet and a message to a player caster. Each tick first
 * checks both entities, then spawns a wave of hazards through server commands, and the session
 * ends after 200 ticks. end runs only once and sends the overlay-off packet. Each summon that
 * takes NBT carries an owner tag naming the caster.
 */
package com.example.chaotic_world_content.spells.arena;

import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketDeathSorrowsOverlay;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class DeathSorrowsSession {
    private static final int DURATION_TICKS = 200;
    private static final double HALF_ZONE_SIZE = 10.0D;
    private static final double SPAWN_HEIGHT = 9.0D;

    private final LivingEntity caster;
    private final LivingEntity victim;
    private final int spellLevel;
    private final ServerLevel level;
    /**
     * Fixed at creation, so the zone stays put while the victim moves; only the 10-tick jaw
     * follows the victim's current position.
     */
    private final Vec3 center;
    private final String casterUuidString;
    private int tick;
    private boolean finished;

    public DeathSorrowsSession(LivingEntity caster, LivingEntity victim, int spellLevel) {
        this.caster = caster;
        this.victim = victim;
        this.spellLevel = spellLevel;
        this.level = (ServerLevel) caster.m_9236_();
        this.center = victim.m_20182_();
        this.casterUuidString = caster.m_20148_().toString();
    }

    public LivingEntity getCaster() {
        return caster;
    }

    public LivingEntity getVictim() {
        return victim;
    }

    public boolean isFinished() {
        return finished;
    }

    public void start() {
        syncOverlay(true);
        if (caster instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237115_("message.bielgg_spells.death_sorrows.begun")
                    .m_130940_(ChatFormatting.DARK_RED), true);
        }
    }

    public void tick() {
        if (finished) {
            return;
        }
        // The session ends early if either entity fails m_6084_ or its level's m_46472_ no longer
        // matches the session level.
        if (!caster.m_6084_() || !victim.m_6084_() || caster.m_9236_().m_46472_() != level.m_46472_()
                || victim.m_9236_().m_46472_() != level.m_46472_()) {
            end();
            return;
        }

        // The counter rises before the wave, so waves run for ticks 1 to 200 and the 200th wave
        // still fires before end.
        tick++;
        spawnAttackWave();
        if (tick >= DURATION_TICKS) {
            end();
        }
    }

    public void end() {
        if (finished) {
            return;
        }
        finished = true;
        syncOverlay(false);
    }

    private void spawnAttackWave() {
        RandomSource rand = level.f_46441_;
        // Damage scales linearly with the level: level 3 gives 150 blood, 60 laser and 90 jaw
        // damage.
        int bloodDamage = 50 * spellLevel;
        int laserDamage = 20 * spellLevel;
        int jawDamage = 30 * spellLevel;

        for (int i = 0; i < 5; i++) {
            // The random double in [0, 1) maps to an offset in [-10, 10): a roll of 0.75 gives
            // 0.75 × 20 − 10 = +5.
            double x = center.f_82479_ + (rand.m_188500_() * HALF_ZONE_SIZE * 2.0D - HALF_ZONE_SIZE);
            double z = center.f_82481_ + (rand.m_188500_() * HALF_ZONE_SIZE * 2.0D - HALF_ZONE_SIZE);
            double y = center.f_82480_ + SPAWN_HEIGHT;

            // Each of the 5 drops is a coin flip between a blood crystal and a laser beam, spawned
            // 9 above the center and moving down.
            if (rand.m_188499_()) {
                runCommand("summon cataclysm_spellbooks:blood_crystal "
                        + format(x) + " " + format(y) + " " + format(z)
                        + " {Damage:" + bloodDamage + ownerTag()
                        + ", Motion:[0.0,-3.0,0.0], Rotation:[0f,90f], NoGravity:1b}");
            } else {
                runCommand("summon cataclysm_spellbooks:extended_laser_beam "
                        + format(x) + " " + format(y) + " " + format(z)
                        + " {Damage:" + laserDamage + ownerTag()
                        + ", Motion:[0.0,-3.0,0.0], Rotation:[0f,90f], NoGravity:1b, life:100}");
            }
        }

        // This runs on ticks 10, 20 … 200, which gives 20 jaws on the victim, each paired with
        // direct damage.
        if (tick % 10 == 0) {
            runCommand("summon irons_spellbooks:devour_jaw "
                    + format(victim.m_20185_()) + " " + format(victim.m_20186_()) + " " + format(victim.m_20189_())
                    + " {Damage:" + jawDamage + ownerTag() + ", wait:0}");
            damagePrimaryTarget(jawDamage);
        }

        // This has a 1-in-20 chance per tick, about 10 times per session, and it spawns 9 below
        // the center.
        if (rand.m_188503_(20) == 0) {
            double x = center.f_82479_ + (rand.m_188500_() * HALF_ZONE_SIZE * 2.0D - HALF_ZONE_SIZE);
            double z = center.f_82481_ + (rand.m_188500_() * HALF_ZONE_SIZE * 2.0D - HALF_ZONE_SIZE);
            double y = center.f_82480_ - SPAWN_HEIGHT;
            if (rand.m_188499_()) {
                runCommand("summon traveloptics:blackout_anti_magic_field "
                        + format(x) + " " + format(y) + " " + format(z));
            } else {
                runCommand("summon irons_spellbooks:devour_jaw "
                        + format(x) + " " + format(y) + " " + format(z)
                        + " {Damage:" + jawDamage + ownerTag() + ", wait:0}");
            }
        }
    }

    private String ownerTag() {
        // The ForgeData compound is what getPersistentData reads, so isOwnedDeathSorrowsHit in the
        // manager finds these keys.
        return ",ForgeData:{BielGGDeathSorrows:1b,BielGGDeathSorrowsCaster:\"" + casterUuidString + "\"}";
    }

    private void damagePrimaryTarget(int damage) {
        // Direct damage needs the victim inside the 20 × 18 × 20 box. A victim 12 blocks out
        // sideways still gets the jaw summoned on it, but takes no direct hit.
        if (!isInsideZone(victim)) {
            return;
        }
        victim.m_6469_(level.m_269111_().m_269425_(), damage);
    }

    private boolean isInsideZone(LivingEntity entity) {
        AABB zone = new AABB(center.f_82479_ - HALF_ZONE_SIZE, center.f_82480_ - SPAWN_HEIGHT, center.f_82481_ - HALF_ZONE_SIZE,
                center.f_82479_ + HALF_ZONE_SIZE, center.f_82480_ + SPAWN_HEIGHT, center.f_82481_ + HALF_ZONE_SIZE);
        return zone.m_82390_(entity.m_20182_());
    }

    private void runCommand(String command) {
        CommandSourceStack source = caster.m_20203_().m_81325_(2).m_81324_();
        caster.m_20194_().m_129892_().m_230957_(source, command);
    }

    private void syncOverlay(boolean active) {
        if (caster instanceof ServerPlayer player) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketDeathSorrowsOverlay(active));
        }
        // This skips the second packet when the victim has the same m_20148_ value as the caster.
        if (victim instanceof ServerPlayer player && !player.m_20148_().equals(caster.m_20148_())) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketDeathSorrowsOverlay(active));
        }
    }

    private static String format(double value) {
        // Locale.ROOT keeps '.' as the decimal separator, so the command text parses in any
        // default locale; 12.3456 becomes "12.346".
        return String.format(Locale.ROOT, "%.3f", value);
    }
}
