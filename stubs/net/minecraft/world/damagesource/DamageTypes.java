// Stand-in for Minecraft 1.20.1's DamageTypes: the vanilla damage type keys the host uses, and their bootstrap into a registry access.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    Map<ResourceKey<DamageType>, DamageType> VANILLA = new LinkedHashMap<>();
    ResourceKey<DamageType> f_268671_ = k("fall", "fall", 0.1F), GENERIC = k("generic", "generic", 0), GENERIC_KILL = k("generic_kill", "genericKill", 0),
        FELL_OUT_OF_WORLD = k("out_of_world", "outOfWorld", 0), MOB_ATTACK = k("mob_attack", "mob", 0.1F), PLAYER_ATTACK = k("player_attack", "player", 0.1F),
        EXPLOSION = k("explosion", "explosion", 0.1F), PLAYER_EXPLOSION = k("player_explosion", "explosion.player", 0.1F), THROWN = k("thrown", "thrown", 0.1F),
        ARROW = k("arrow", "arrow", 0.1F), MAGIC = k("magic", "magic", 0), INDIRECT_MAGIC = k("indirect_magic", "indirectMagic", 0), LIGHTNING_BOLT = k("lightning_bolt", "lightningBolt", 0.1F);
    private static ResourceKey<DamageType> k(String id, String msg, float exhaustion) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id));
        VANILLA.put(key, new DamageType(msg, exhaustion));
        return key;
    }
    /**
     * Adds only keys the access lacks, at runtime; Minecraft fills the registry from data instead.
     */
    static void bootstrap(RegistryAccess access) {
        VANILLA.forEach((key, type) -> { if (access.m_175515_(Registries.f_268580_).m_203636_(key).isEmpty()) access.register(Registries.f_268580_, key.m_135782_(), type); });
    }
}
