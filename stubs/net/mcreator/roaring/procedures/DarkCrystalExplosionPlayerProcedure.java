// Stand-in for the Roaring mod's DarkCrystalExplosionPlayerProcedure: an explosion particle at the entity.
package net.mcreator.roaring.procedures;

import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class DarkCrystalExplosionPlayerProcedure {
    public static void execute(Entity entity) {
        if (entity != null && entity.m_9236_() instanceof ServerLevel l) l.m_8767_(RoaringModParticleTypes.EXPLOSION.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 1, 0, 0, 0, 0);
    }
}
