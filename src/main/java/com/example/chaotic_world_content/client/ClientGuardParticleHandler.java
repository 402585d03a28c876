/*
 * Spawns particles on the client level with a random spread, but skips them entirely in
 * first-person view or when no level is loaded.
 */
package com.example.chaotic_world_content.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

public class ClientGuardParticleHandler {
    
    public static void spawnOutsideFirstPerson(ParticleOptions particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        Minecraft minecraft = Minecraft.m_91087_();

        // Не рисуем частицы при виде от первого лица
        if (minecraft.f_91066_.m_92176_().m_90612_())
            return;
        ClientLevel level = minecraft.f_91073_;
        if (level == null)
            return;
        // A count of zero spawns one particle at the exact point and uses distance times speed as
        // its velocity; for example, xDist 1 and speed 0.5 give an x velocity of 0.5.
        if (count == 0) {
            level.m_7106_(particle, x, y, z, xDist * speed, yDist * speed, zDist * speed);
            return;
        }
        for (int i = 0; i < count; i++) {
            // For each particle, six fresh random values are drawn: three scale the velocity and
            // three offset the position along each axis.
            double vx = level.f_46441_.m_188583_() * xDist * speed;
            double vy = level.f_46441_.m_188583_() * yDist * speed;
            double vz = level.f_46441_.m_188583_() * zDist * speed;
            double px = x + level.f_46441_.m_188583_() * xDist;
            double py = y + level.f_46441_.m_188583_() * yDist;
            double pz = z + level.f_46441_.m_188583_() * zDist;
            level.m_7106_(particle, px, py, pz, vx, vy, vz);
        }
    }
}
