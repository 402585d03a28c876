// Stand-in for L_Ender's Cataclysm's ModEntities: its projectile entity types, and the host's entry point that starts the Cataclysm stand-in.
package com.github.L_Ender.cataclysm.init;

import com.github.L_Ender.cataclysm.entity.projectile.Death_Laser_Beam_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Laser_Beam_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Missile_Entity;
import com.github.L_Ender.cataclysm.util.CMDamageTypes;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPE = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "cataclysm");
    public static final RegistryObject<EntityType<Wither_Missile_Entity>> WITHER_MISSILE = reg("wither_missile", Wither_Missile_Entity::new, 0.3125f);
    public static final RegistryObject<EntityType<Laser_Beam_Entity>> LASER_BEAM = reg("laser_beam", Laser_Beam_Entity::new, 0.25f);
    public static final RegistryObject<EntityType<Death_Laser_Beam_Entity>> DEATH_LASER_BEAM = reg("death_laser_beam", Death_Laser_Beam_Entity::new, 0.1f);

    private static <T extends Entity> RegistryObject<EntityType<T>> reg(String id, EntityType.EntityFactory<T> factory, float size) {
        return ENTITY_TYPE.register(id, () -> EntityType.Builder.m_20704_(factory, MobCategory.MISC).m_20699_(size, size).m_20712_(id));
    }
    // Host entry point: ModEntities.init(modBus) registers Cataclysm's entity and particle DeferredRegisters and its cataclysm:laser damage type.
    public static void init(IEventBus modBus) { ENTITY_TYPE.register(modBus); ModParticle.PARTICLE.register(modBus); DamageTypes.VANILLA.put(CMDamageTypes.LASER, new DamageType("cataclysm.laser", 0.1F)); }
}
