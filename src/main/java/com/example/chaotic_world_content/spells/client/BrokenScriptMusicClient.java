/*
 * Chooses and plays client-side boss music from the Broken Script entities near the player. Tracks
 * are 0 for none, 1 for phase-one music, 2 for the phase-two intro, 3 for the theme and 4 for the
 * death track; 1 and 3 loop, while 2 and 4 play once. Each client tick end compares the wanted
 * track with the current one, replaces the sound on a change and restarts a loop that ended. The
 * sound also stops itself from its own tick once the wanted track differs.
 */
package com.example.chaotic_world_content.spells.client;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptPhase2Entity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class BrokenScriptMusicClient {
    private static BossLoopSound active;
    private static int activeTrack;
    /**
     * Blocks a finished one-shot from replaying while the same track is still wanted; it is reset
     * whenever the track changes or none is wanted.
     */
    private static boolean oneShotCompleted;

    private BrokenScriptMusicClient() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null) {
            active = null;
            activeTrack = 0;
            oneShotCompleted = false;
            return;
        }

        int desiredTrack = desiredTrack(player);
        if (desiredTrack == 0) {
            if (active != null) {
                active.stopNow();
                active = null;
            }
            activeTrack = 0;
            oneShotCompleted = false;
            return;
        }

        if (activeTrack != desiredTrack) {
            if (active != null) {
                active.stopNow();
            }
            active = null;
            activeTrack = desiredTrack;
            oneShotCompleted = false;
        } else if (active != null && !minecraft.m_91106_().m_120403_(active)) {
            active = null;
            if (!loops(desiredTrack)) {
                oneShotCompleted = true;
            }
        }

        if (active == null && !oneShotCompleted) {
            active = new BossLoopSound(soundFor(desiredTrack), desiredTrack, loops(desiredTrack));
            minecraft.m_91106_().m_120367_(active);
        }
    }

    private static int desiredTrack(Player player) {
        List<BrokenScriptPhase2Entity> phaseTwoBosses = player.m_9236_().m_6443_(
                BrokenScriptPhase2Entity.class,
                player.m_20191_().m_82400_(220.0),
                entity -> entity.m_6084_());
        if (!phaseTwoBosses.isEmpty()) {
            // Only the first phase-two boss found decides. States other than 2 to 4 fall through
            // to the phase-one check.
            int state = phaseTwoBosses.get(0).getTransformationState();
            if (state == 2) {
                return 2;
            }
            if (state == 3) {
                return 3;
            }
            if (state == 4) {
                return 4;
            }
        }

        // Phase-one music uses a smaller 160.0 area than the 220.0 area used for phase two.
        if (!player.m_9236_().m_6443_(
                BrokenScriptEntity.class,
                player.m_20191_().m_82400_(160.0),
                LivingEntity::m_6084_).isEmpty()) {
            return 1;
        }
        return 0;
    }

    private static boolean loops(int track) {
        return track == 1 || track == 3;
    }

    private static SoundEvent soundFor(int track) {
        return switch (track) {
            case 2 -> BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO_INTRO.get();
            case 3 -> BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO_THEME.get();
            case 4 -> BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO_DEATH.get();
            default -> BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_ONE_MUSIC.get();
        };
    }

    private static final class BossLoopSound extends AbstractTickableSoundInstance {
        private final int track;

        private BossLoopSound(SoundEvent sound, int track, boolean looping) {
            super(sound, SoundSource.RECORDS, SoundInstance.m_235150_());
            this.track = track;
            this.f_119578_ = looping;
            this.f_119579_ = 0;
            this.f_119573_ = 0.92F;
            this.f_119574_ = 1.0F;
            this.f_119582_ = true;
            this.f_119575_ = 0.0D;
            this.f_119576_ = 0.0D;
            this.f_119577_ = 0.0D;
        }

        @Override
        public void m_7788_() {
            Minecraft minecraft = Minecraft.m_91087_();
            Player player = minecraft.f_91074_;
            // Stopping here ends the old track within the sound's own tick, without waiting for
            // the next client tick handler.
            if (player == null || BrokenScriptMusicClient.desiredTrack(player) != track) {
                stopNow();
            }
        }

        private void stopNow() {
            this.m_119609_();
        }
    }
}
