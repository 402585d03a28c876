// Stand-in for Minecraft 1.20.1's MobEffectInstance: an effect with duration (-1 = infinite), amplifier and display flags; ticks down.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) { this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible; this.showIcon = showIcon; }
    public MobEffectInstance(MobEffectInstance o) { this(o.effect, o.duration, o.amplifier, o.ambient, o.visible, o.showIcon); }
    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }
    public boolean m_19575_() { return showIcon; }
    public boolean m_267633_() { return duration == -1; }
    public boolean m_19558_(MobEffectInstance o) {
        boolean changed = false;
        // No hidden effect is kept: Minecraft stores the weaker or longer instance and restores
        // it, calling onExpire, when the stronger one ends.
        if (o.amplifier > amplifier) { amplifier = o.amplifier; duration = o.duration; changed = true; }
        else if (o.amplifier == amplifier && !m_267633_() && (o.m_267633_() || o.duration > duration)) { duration = o.duration; changed = true; }
        // Minecraft only clears ambient, unless amplifier or duration changed; here any difference
        // applies.
        if (o.ambient != ambient) { ambient = o.ambient; changed = true; }
        if (o.visible != visible) { visible = o.visible; changed = true; }
        if (o.showIcon != showIcon) { showIcon = o.showIcon; changed = true; }
        return changed;
    }
    public boolean m_19552_(LivingEntity entity, Runnable onExpire) {
        if (m_267633_() || duration > 0) {
            if (effect.m_6584_(m_267633_() ? entity.f_19797_ : duration, amplifier)) effect.m_6742_(entity, amplifier);
            if (!m_267633_()) duration--;
        }
        return m_267633_() || duration > 0;
    }
    @Override public String toString() { return effect + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
