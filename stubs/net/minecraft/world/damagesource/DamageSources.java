// Stand-in for Minecraft 1.20.1's DamageSources: the level's factory of damage sources, looking types up in the registry access.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final RegistryAccess FALLBACK = new RegistryAccess();
    private final RegistryAccess access;
    public DamageSources(RegistryAccess access) { this.access = access != null ? access : FALLBACK; DamageTypes.bootstrap(this.access); }
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(access.m_175515_(Registries.f_268580_).m_246971_(key), direct, causing); }
    /**
     * Each call builds a new source; Minecraft returns one cached instance for fixed ones.
     */
    public DamageSource m_269425_() { return source(DamageTypes.MAGIC, null, null); }
    public DamageSource m_287172_() { return source(DamageTypes.GENERIC_KILL, null, null); }
    public DamageSource m_269341_() { return source(DamageTypes.FELL_OUT_OF_WORLD, null, null); }
    public DamageSource m_268989_() { return source(DamageTypes.f_268671_, null, null); }
    public DamageSource m_269333_(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource m_269075_(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }
    /**
     * Minecraft picks player explosion whenever both entities are non-null, not only for a player
     * causer.
     */
    public DamageSource m_269036_(Entity direct, Entity causing) { return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing); }
    public DamageSource m_269390_(Entity direct, Entity causing) { return source(DamageTypes.THROWN, direct, causing); }
    public DamageSource m_269548_() { return source(DamageTypes.LIGHTNING_BOLT, null, null); }
    public DamageSource m_269418_(Entity arrow, Entity causing) { return source(DamageTypes.ARROW, arrow, causing); }
}
