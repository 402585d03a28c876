/*
 * Decides whether an entity may be picked as a summon's target. It rejects null, every Projectile,
 * and every roaring-namespaced entity whose id path contains one of the listed words. Entities
 * from other namespaces that are not projectiles pass, and isValidLivingTarget adds liveness and
 * removal checks on top.
 */
package com.example.chaotic_world_content.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.registries.ForgeRegistries;

public final class SummonTargeting {
    private SummonTargeting() {
    }

    public static boolean isInvalidSummonTarget(Entity entity) {
        if (entity == null) {
            return true;
        }
        if (entity instanceof Projectile) {
            return true;
        }

        // Effect and projectile-like entities from the roaring mod are never valid targets
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id != null && "roaring".equals(id.m_135827_())) {
            String path = id.m_135815_();
            // Substring matching, so ids such as dark_fountain or any path containing slash are
            // rejected too.
            return path.contains("blade")
                    || path.contains("bullet")
                    || path.contains("slash")
                    || path.contains("crystal")
                    || path.contains("prism")
                    || path.contains("beam")
                    || path.contains("fountain")
                    || path.contains("special_effect")
                    || path.contains("intro");
        }
        return false;
    }

    /**
     * Null-safe: a null target fails the first test before any method is called on it.
     */
    public static boolean isValidLivingTarget(LivingEntity target) {
        return target != null && target.m_6084_() && !target.m_213877_() && !isInvalidSummonTarget(target);
    }
}
