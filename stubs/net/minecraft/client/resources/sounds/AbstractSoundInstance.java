// Stand-in for Minecraft 1.20.1's AbstractSoundInstance: only the members this mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements net.minecraft.client.resources.sounds.SoundInstance {
    protected final SoundSource f_119571_;
    protected final ResourceLocation f_119572_;
    protected float f_119573_ = 1, f_119574_ = 1;
    protected double f_119575_, f_119576_, f_119577_;
    protected boolean f_119578_, f_119582_;
    protected int f_119579_;
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { this(sound.m_11660_(), source, random); }
    /**
     * The random source is dropped, unlike Minecraft, which keeps it to pick the sound variant
     * when resolving.
     */
    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) { f_119572_ = location; f_119571_ = source; }
    public ResourceLocation m_7904_() { return f_119572_; }
    public SoundSource m_8070_() { return f_119571_; }
    public boolean m_7775_() { return f_119578_; }
}
