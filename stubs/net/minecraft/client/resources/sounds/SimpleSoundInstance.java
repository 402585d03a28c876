// Stand-in for Minecraft 1.20.1's SimpleSoundInstance: only the members this mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends net.minecraft.client.resources.sounds.AbstractSoundInstance {
    /**
     * Minecraft's matching constructor also takes an attenuation, which its two factories below
     * set to none; this stub has no such argument.
     */
    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch, RandomSource random, boolean looping, int delay, double x, double y, double z, boolean relative) {
        super(location, source, random);
        f_119573_ = volume; f_119574_ = pitch; f_119578_ = looping; f_119579_ = delay; f_119575_ = x; f_119576_ = y; f_119577_ = z; f_119582_ = relative;
    }
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) { return m_119755_(sound, pitch, 0.25F); }
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) { return new SimpleSoundInstance(sound.m_11660_(), SoundSource.MASTER, volume, pitch, SoundInstance.m_235150_(), false, 0, 0, 0, 0, true); }
}
