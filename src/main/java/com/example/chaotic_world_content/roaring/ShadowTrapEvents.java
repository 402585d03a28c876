/*
 * Places temporary shadow-block traps and damages living entities that stand in them. markTrap
 * records a Trap for a block position in a per-dimension map and puts the shadow block there.
 * onLevelTick runs at the end of each server level tick: it drops expired entries and writes the
 * remembered BlockState back. onLivingTick checks entities against the trapped positions. TRAPS is
 * static state shared by all three handlers and lives only in memory.
 */
package com.example.chaotic_world_content.roaring;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "bielgg_spells")
public class ShadowTrapEvents {
    private static final ResourceKey<DamageType> SHADOW_DAMAGE =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("bielgg_spells", "shadow_magic"));

    /**
     * The outer key is the dimension and the inner key the position after m_7949_(). A trap exists
     * only while this map holds its entry.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Trap>> TRAPS = new HashMap<>();

    /**
     * Returns early if the shadow block is not in the registry or the state at pos passes
     * m_60795_(). Marking an already trapped position replaces the caster, damage and expiry but
     * keeps the first original state.
     */
    public static void markTrap(ServerLevel level, BlockPos pos, UUID casterId, float damage, int ticks) {
        Block shadowBlock = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "shadow_block"));
        if (shadowBlock == null || level.m_8055_(pos).m_60795_()) return;

        Map<BlockPos, Trap> levelTraps = TRAPS.computeIfAbsent(level.m_46472_(), unused -> new HashMap<>());
        // The same m_7949_() form is used for lookups in onLivingTick, so stored keys and
        // looked-up keys match.
        BlockPos fixedPos = pos.m_7949_();
        Trap old = levelTraps.get(fixedPos);
        // Keep the block that was there before the first trap so it can be restored later
        BlockState original = old == null ? level.m_8055_(pos) : old.original;
        // Expiry is an absolute tick. With a level time of 1000 and ticks of 60, the trap expires
        // once the time reaches 1060.
        levelTraps.put(fixedPos, new Trap(original, casterId, damage, level.m_46467_() + ticks));

        // Refreshing an existing trap finds the shadow block already in place and skips the write.
        if (!level.m_8055_(pos).m_60713_(shadowBlock)) {
            level.m_7731_(pos, shadowBlock.m_49966_(), 3);
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_() || !(event.level instanceof ServerLevel level)) return;
        Map<BlockPos, Trap> levelTraps = TRAPS.get(level.m_46472_());
        if (levelTraps == null || levelTraps.isEmpty()) return;

        Block shadowBlock = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "shadow_block"));
        Iterator<Map.Entry<BlockPos, Trap>> iterator = levelTraps.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            // The comparison is <=, so a trap is removed on exactly its expireTick.
            if (entry.getValue().expireTick <= level.m_46467_()) {
                // The original state is restored only if the shadow block is still at the
                // position. A position whose block has since changed is left as it is, but its
                // entry is removed either way.
                if (shadowBlock != null && level.m_8055_(entry.getKey()).m_60713_(shadowBlock)) {
                    level.m_7731_(entry.getKey(), entry.getValue().original, 3);
                }
                // Removing through the iterator lets entries be dropped while the map is being
                // walked.
                iterator.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        // Runs only when f_19797_ is a multiple of 10, which limits how often trap contact is
        // checked.
        if (entity.f_19797_ % 10 != 0) return;
        Map<BlockPos, Trap> levelTraps = TRAPS.get(level.m_46472_());
        if (levelTraps == null || levelTraps.isEmpty()) return;

        AABB box = entity.m_20191_().m_82400_(0.05D);
        // Every block position in the box with its 0.05 margin is checked. An entity over several
        // trapped positions gets one damage call per trapped position in the same pass.
        BlockPos.m_121921_(box).forEach(pos -> {
            Trap trap = levelTraps.get(pos.m_7949_());
            if (trap == null) return;
            // The caster is never hurt by its own trap.
            if (entity.m_20148_().equals(trap.casterId)) return;
            Entity caster = level.m_8791_(trap.casterId);
            // When the caster UUID does not resolve to a LivingEntity in this level, a generic
            // source from m_269111_() is used instead of shadow damage.
            if (caster instanceof LivingEntity livingCaster) {
                entity.m_6469_(shadowDamage(level, livingCaster), trap.damage);
            } else {
                entity.m_6469_(level.m_269111_().m_269425_(), trap.damage);
            }
        });
    }

    /**
     * Builds a shadow_magic DamageSource with the caster as both the direct and the causing
     * entity.
     */
    public static DamageSource shadowDamage(ServerLevel level, LivingEntity caster) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(SHADOW_DAMAGE), caster, caster);
    }

    /**
     * original is restored on expiry, casterId is immune, damage is applied per hit, and
     * expireTick is compared against level time.
     */
    private record Trap(BlockState original, UUID casterId, float damage, long expireTick) {}
}
