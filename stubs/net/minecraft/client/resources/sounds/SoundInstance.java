// Stand-in for Minecraft 1.20.1's SoundInstance: only the members this mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation m_7904_();
    SoundSource m_8070_();
    static RandomSource m_235150_() { return RandomSource.m_216327_(); }
}
