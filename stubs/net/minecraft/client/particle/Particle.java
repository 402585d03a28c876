// Stand-in for Minecraft 1.20.1's Particle: only the members this mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected double f_107212_, f_107213_, f_107214_, f_107215_, f_107216_, f_107217_;
    protected boolean f_107219_ = true, f_107220_;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_, f_107225_;
    protected float f_107226_, f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1, f_172258_ = 0.98F;
    protected Particle(ClientLevel level, double x, double y, double z) {
        m_107250_(0.2F, 0.2F);
        m_107264_(x, y, z);
        f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }
    protected Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        f_107215_ = xSpeed; f_107216_ = ySpeed; f_107217_ = zSpeed;
    }
    public void m_5989_() {
        if (f_107224_++ >= f_107225_) { m_107274_(); return; }
        f_107216_ -= 0.04 * f_107226_;
        // Moves with no block collision, unlike Minecraft when the particle has physics.
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_; f_107216_ *= f_172258_; f_107217_ *= f_172258_;
    }
    public void m_6257_(double x, double y, double z) { m_107264_(f_107212_ + x, f_107213_ + y, f_107214_ + z); }
    public void m_107264_(double x, double y, double z) { f_107212_ = x; f_107213_ = y; f_107214_ = z; }
    protected void m_107250_(float width, float height) { }
    public void m_107274_() { f_107220_ = true; }
    public boolean m_107276_() { return !f_107220_; }
    /**
     * Always full brightness here; Minecraft reads the light level at the particle.
     */
    protected int m_6355_(float partialTick) { return 0xF000F0; }
    public abstract ParticleRenderType m_7556_();
}
