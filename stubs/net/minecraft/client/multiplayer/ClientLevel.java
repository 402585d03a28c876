// Stand-in for Minecraft 1.20.1's ClientLevel: only the members this mod calls.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends net.minecraft.world.level.Level {
    public ClientLevel(ResourceKey<Level> dimension) { super(true, dimension); }
    public Iterable<Entity> m_104735_() { return List.copyOf(entities); }
    /**
     * Advances game time and ticks passengers directly, unlike Minecraft's tickEntities, which
     * leaves time to tickTime and skips passengers.
     */
    public void m_104804_() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) if (!e.m_213877_()) { e.m_146867_(); e.f_19797_++; e.m_8119_(); }
        entities.removeIf(Entity::m_213877_);
    }
    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        super.m_7106_(type, x, y, z, dx, dy, dz);
        if (Minecraft.m_91087_() != null) Minecraft.m_91087_().f_91061_.m_107370_(type, x, y, z, dx, dy, dz);
    }
}
