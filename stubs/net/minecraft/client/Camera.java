// Stand-in for Minecraft 1.20.1's Camera: only the members this mod calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot, yRot;
    private final Quaternionf rotation = new Quaternionf();
    /**
     * Always uses the first-person eye position; Minecraft's camera also supports third-person
     * offsets.
     */
    public void setup(Entity entity, float partialTick) { position = entity.m_20318_(partialTick).m_82520_(0, entity.m_20192_(), 0); m_90572_(entity.m_146908_(), entity.m_146909_()); }
    public void m_90572_(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; rotation.rotationYXZ(-yRot * (float) (Math.PI / 180), xRot * (float) (Math.PI / 180), 0); }
    public Vec3 m_90583_() { return position; }
    public float m_90589_() { return xRot; }
    public float m_90590_() { return yRot; }
    public Quaternionf m_253121_() { return rotation; }
}
