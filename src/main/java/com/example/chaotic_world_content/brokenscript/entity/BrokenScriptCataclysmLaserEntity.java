/*
 * Subclasses the Cataclysm death laser beam with two constructors that only forward to the parent;
 * the longer one takes a shooter, a position, a rotation and a tick count.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import com.github.L_Ender.cataclysm.entity.projectile.Death_Laser_Beam_Entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class BrokenScriptCataclysmLaserEntity extends Death_Laser_Beam_Entity {

        public BrokenScriptCataclysmLaserEntity(EntityType<? extends Death_Laser_Beam_Entity> type, Level level) {
            super(type,level);
        }

        public BrokenScriptCataclysmLaserEntity(EntityType<? extends Death_Laser_Beam_Entity> type, Level level, LivingEntity shooter, double x, double y, double z, float yRot, float xRot, int tick) {
          // This constructor always passes 0 for the parent's two trailing arguments.
          super(type,level,shooter,x,y,z,yRot,xRot,tick,0,0);
        }
}
