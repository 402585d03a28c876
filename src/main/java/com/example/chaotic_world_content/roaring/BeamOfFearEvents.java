/*
 * Cancels a player's Beam of Fear beams as soon as that player starts casting a spell. On each
 * pre-cast by a server player, it finds that player's beams within 128 blocks and cancels every
 * one. It then tells the clients of nearby players to stop the fountain sound, so the beam's audio
 * ends with it.
 */
package com.example.chaotic_world_content.roaring;

import com.example.chaotic_world_content.entity.BeamOfFearEntity;

import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells")
public class BeamOfFearEvents {

    /**
     * Stopped by id and sound source, so only this sound is silenced, and only in the PLAYERS
     * category.
     */
    private static final net.minecraft.resources.ResourceLocation FOUNTAIN_SOUND =
            new net.minecraft.resources.ResourceLocation("bielgg_spells", "spell.knight_fountain");

    private BeamOfFearEvents() {}

    @SubscribeEvent
    public static void onSpellPreCast(SpellPreCastEvent event) {
        Player player = event.getEntity();
        if (!(player instanceof net.minecraft.server.level.ServerPlayer serverPlayer)) {
            return;
        }
        if (!(serverPlayer.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Searches the caster's bounding box grown by 128 in every direction. Only beams whose
        // owner matches the caster's UUID are kept.
        List<BeamOfFearEntity> beams = serverLevel.m_6443_(
                BeamOfFearEntity.class,
                serverPlayer.m_20191_().m_82400_(128.0D),
                beam -> beam.belongsTo(serverPlayer.m_20148_())
        );
        // With no owned beams, nothing is canceled and no stop packets are sent.
        if (beams.isEmpty()) {
            return;
        }

        for (BeamOfFearEntity beam : beams) {
            beam.cancelBeam(serverLevel);
        }
        stopBeamSound(serverLevel, serverPlayer);
    }

    private static void stopBeamSound(ServerLevel serverLevel, net.minecraft.server.level.ServerPlayer caster) {
        ClientboundStopSoundPacket packet = new ClientboundStopSoundPacket(FOUNTAIN_SOUND, SoundSource.PLAYERS);
        for (net.minecraft.server.level.ServerPlayer player : serverLevel.m_6907_()) {
            // The distance is compared against 128 squared, so the sound stops for players within
            // a sphere of radius 128. This differs from the cube used for the beam search.
            if (player.m_20280_(caster) <= 128.0D * 128.0D) {
                player.f_8906_.m_9829_(packet);
            }
        }
    }

}
