// Stand-in for Minecraft 1.20.1's TextureSheetParticle: only the members this mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends net.minecraft.client.particle.Particle {
    protected float f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }
    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) { super(level, x, y, z, xSpeed, ySpeed, zSpeed); }
    /**
     * Setting the sprite does nothing in this stub, unlike Minecraft, which stores the sprite the
     * particle renders with.
     */
    protected void m_108337_(TextureAtlasSprite sprite) { }
    public void m_108335_(SpriteSet sprites) { m_108337_(sprites.m_213979_(f_107223_)); }
    public void m_108339_(SpriteSet sprites) { if (!f_107220_) m_108337_(sprites.m_5819_(f_107224_, f_107225_)); }
}
