/*
 * Builds a temporary box-shaped arena around its own position that traps one living target for a
 * caster, then puts the world back. When f_19797_ is 1 it replaces each breakable block in an 11
 * by 11 by 11 box with a shadow shell or an empty interior, and records every replaced state and
 * block entity tag in savedBlocks. While f_19797_ runs from 2 to 200 it repairs the shell, holds,
 * stuns and damages the target, and spawns random slashes. After 200, or as soon as the caster or
 * target is gone, cleanupDomain restores the saved blocks at most once. A static map keyed by
 * caster UUID lets a new domain tear down the same caster's older one, and the NBT methods persist
 * savedBlocks so the restore still works after a reload.
 */
package com.example.chaotic_world_content.entity;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Clearable;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class RoaringDomainEntity extends Entity {
    /**
     * Shared by every instance: maps a caster UUID to that caster's current domain, filled when
     * f_19797_ is 1 and emptied by cleanupDomain.
     */
    private static final java.util.Map<java.util.UUID, RoaringDomainEntity> ACTIVE_DOMAINS = new ConcurrentHashMap<>();

    /**
     * The box spans the center ±5 on X and Z and from 1 below to 9 above on Y, so 11 positions per
     * axis and 1331 in all; 602 of them lie on the shell and 729 are interior.
     */
    private static final int DOMAIN_RADIUS = 5;
    private static final int DOMAIN_FLOOR_OFFSET = -1;
    private static final int DOMAIN_CEILING_OFFSET = 9;
    /**
     * Checked alongside the FOUNTAIN type, so fountains are caught by registry id even when the
     * type objects differ.
     */
    private static final ResourceLocation DARK_FOUNTAIN_ID = new ResourceLocation("roaring", "dark_fountain");

    private UUID targetUUID;
    /**
     * Cached reference only; getTarget falls back to targetUUID when this is null or not alive, as
     * after loading from NBT.
     */
    private LivingEntity targetEntity;
    private float shadowPowerMultiplier = 1.0f;

    private Entity caster;
    private UUID casterUUID;
    /**
     * The only record of what setupDomain overwrote, so m_7380_ and m_7378_ carry it through a
     * save and reload.
     */
    private final Map<BlockPos, SavedBlockData> savedBlocks = new HashMap<>();
    /**
     * Not persisted; after a reload it is empty until setupDomain fills it again, so
     * enforceDomainShell has nothing to repair.
     */
    private final Set<BlockPos> domainShellBlocks = new HashSet<>();
    private BlockPos lightBlockPos = null;
    /**
     * Set by the first cleanupDomain call so restoring and deregistering happen at most once.
     */
    private boolean domainCleanedUp = false;

    public RoaringDomainEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Must be called before f_19797_ reaches 2: with both UUIDs left null, hasValidParticipants
     * fails at that point and the domain is torn down.
     */
    public void setDomainData(Entity caster, LivingEntity target, float shadowPowerMultiplier) {
        this.caster = caster;
        this.casterUUID = caster.m_20148_();
        this.targetEntity = target;
        this.targetUUID = target.m_20148_();
        this.shadowPowerMultiplier = shadowPowerMultiplier;
    }


    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (m_9236_().f_46443_) return;

        ServerLevel serverLevel = (ServerLevel) m_9236_();

        // The setup step at 1 skips this check; from 2 on, losing either participant ends the
        // domain at once.
        if (f_19797_ > 1 && !hasValidParticipants(serverLevel)) {
            cleanupAndDiscard(serverLevel);
            return;
        }

        if (f_19797_ == 1) {
            // Only one domain per caster: tear down any previous one first
            if (casterUUID != null) {
                RoaringDomainEntity old = ACTIVE_DOMAINS.get(casterUUID);
                // The older domain's blocks are restored before this one saves its own, so where
                // the two boxes overlap setupDomain records the real blocks rather than the old
                // shell.
                if (old != null && old != this && old.m_6084_()) {
                    old.restoreDomain(serverLevel);
                    old.m_146870_();
                }
                ACTIVE_DOMAINS.put(casterUUID, this);
            }

            setupDomain(serverLevel);

            BlockPos centerBlock = this.m_20183_();
            // Runs after setupDomain because offset 8 is inside the interior, which setupDomain
            // clears; placed later, the light is not in savedBlocks and restoreDomain removes it
            // separately.
            this.lightBlockPos = centerBlock.m_7918_(0, 8, 0);
            BlockState lightState = Blocks.f_152480_.m_49966_()
                    .m_61124_(LightBlock.f_153657_, 15);
            serverLevel.m_7731_(this.lightBlockPos, lightState, 3);

            Entity fountain = RoaringModEntities.FOUNTAIN.get().m_20615_(serverLevel);
            if (fountain != null) {
                fountain.m_6027_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                serverLevel.m_7967_(fountain);
            }

            serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    RoaringModSounds.MISC_DARK_FOUNTAIN_CREATE.get(), SoundSource.NEUTRAL, 1.5f, 1.0f);
        }

        // Every effect below repeats once per call for 199 values of f_19797_, from 2 to 200.
        if (f_19797_ > 1 && f_19797_ <= 200) {
            enforceDomainShell(serverLevel);
            removeDarkFountainsInDomain(serverLevel);

            LivingEntity currentTarget = getTarget(serverLevel);

            if (currentTarget != null && currentTarget.m_6084_()) {
                holdTargetAtCenter(currentTarget);

                MobEffect stunEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("relics", "stun"));
                if (stunEffect != null) {
                    // The stun lasts 5 and is reapplied on every call, so it holds for the whole
                    // window; if no relics:stun effect is registered it is skipped.
                    currentTarget.m_7292_(new MobEffectInstance(stunEffect, 5, 0, false, false, false));
                }

                // For example, a multiplier of 1.0 gives 500 + 5000 = 5500 per call, and 0.2 gives
                // 1500.
                float damage = 500.0f + (5000.0f * shadowPowerMultiplier);
                Entity damageCaster = caster != null ? caster : this;
                SpellDamageSource damageSource = SpellDamageSource.source(damageCaster, damageCaster, ShadowMagicRegistry.ROARING_SPELL.get());
                currentTarget.m_6469_(damageSource.get(), damage);
            }

            var coreSlashType = RoaringModEntities.NORTHEAST_TO_SOUTHWEST_QUICKSLASH.get();
            if (coreSlashType != null) {
                Entity slash = coreSlashType.m_20615_(serverLevel);
                if (slash != null) {
                    // range is 4, one less than the radius, so slashes stay inside the shell; a
                    // random draw of 0.25 gives X = center − 4 + 0.25 × 8 = center − 2.
                    double range = DOMAIN_RADIUS - 1;
                    double slashX = this.m_20185_() - range + serverLevel.f_46441_.m_188500_() * (range * 2);
                    double slashZ = this.m_20189_() - range + serverLevel.f_46441_.m_188500_() * (range * 2);
                    double slashY;
                    // A draw below 0.7 places the slash in the lower band, center to center + 4;
                    // otherwise it goes in the upper band, center + 4 to center + 8.
                    if (serverLevel.f_46441_.m_188501_() < 0.7f) {
                        slashY = this.m_20186_() + serverLevel.f_46441_.m_188500_() * 4.0;
                    } else {
                        slashY = this.m_20186_() + 4.0 + serverLevel.f_46441_.m_188500_() * 4.0;
                    }
                    // Each angle is (r − 0.5) × 360, so r = 0.75 gives 90 and r = 0 gives −180.
                    slash.m_7678_(slashX, slashY, slashZ,
                            (serverLevel.f_46441_.m_188501_() - 0.5f) * 360f,
                            (serverLevel.f_46441_.m_188501_() - 0.5f) * 360f);
                    serverLevel.m_7967_(slash);
                }
            }
        }

        if (f_19797_ > 200) {
            cleanupAndDiscard(serverLevel);
        }
    }

    private boolean hasValidParticipants(ServerLevel level) {
        Entity currentCaster = getCaster(level);
        LivingEntity currentTarget = getTarget(level);
        return currentCaster != null && currentCaster.m_6084_()
                && currentTarget != null && currentTarget.m_6084_();
    }

    /**
     * An entity found by UUID is returned even if it is not alive; hasValidParticipants checks
     * liveness itself.
     */
    private Entity getCaster(ServerLevel level) {
        if (caster != null && caster.m_6084_()) {
            return caster;
        }
        if (casterUUID != null) {
            Entity entity = level.m_8791_(casterUUID);
            if (entity != null) {
                caster = entity;
                return caster;
            }
        }
        return null;
    }

    private void cleanupAndDiscard(ServerLevel level) {
        cleanupDomain(level);
        m_146870_();
    }

    private void cleanupDomain(ServerLevel level) {
        if (domainCleanedUp) {
            return;
        }
        domainCleanedUp = true;
        removeDarkFountainsInDomain(level);
        restoreDomain(level);
        if (casterUUID != null) {
            // The two-argument remove drops the entry only while it still points to this instance,
            // so a newer domain registered by the same caster is kept.
            ACTIVE_DOMAINS.remove(casterUUID, this);
        }
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Only the server side holds saved blocks worth restoring.
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            cleanupDomain(serverLevel);
        }
        super.m_142687_(reason);
    }

    private LivingEntity getTarget(ServerLevel level) {
        if (targetEntity != null && targetEntity.m_6084_()) {
            return targetEntity;
        }
        if (targetUUID != null) {
            Entity entity = level.m_8791_(targetUUID);
            // An entity with this UUID that is not a LivingEntity yields null, which ends the
            // domain.
            if (entity instanceof LivingEntity living) {
                targetEntity = living;
                return living;
            }
        }
        return null;
    }

    private void setupDomain(ServerLevel level) {
        Block shadowBlock = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "shadow_block"));
        // Falls back to a vanilla block when the roaring shadow block is not registered;
        // enforceDomainShell uses the same lookup, so both agree.
        if (shadowBlock == null) shadowBlock = Blocks.f_50080_;

        BlockPos center = this.m_20183_();
        domainShellBlocks.clear();

        for (int dx = -DOMAIN_RADIUS; dx <= DOMAIN_RADIUS; dx++) {
            for (int dy = DOMAIN_FLOOR_OFFSET; dy <= DOMAIN_CEILING_OFFSET; dy++) {
                for (int dz = -DOMAIN_RADIUS; dz <= DOMAIN_RADIUS; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    BlockState oldState = level.m_8055_(pos);

                    // Unbreakable blocks (negative hardness) are left untouched
                    if (oldState.m_60800_(level, pos) < 0) continue;

                    BlockEntity be = level.m_7702_(pos);
                    CompoundTag nbt = null;
                    if (be != null) {
                        // The tag is captured before the block entity goes through
                        // Clearable.m_18908_ and the position is replaced, so the saved tag is the
                        // only copy of its data until restoreDomain.
                        nbt = be.m_187480_();
                        Clearable.m_18908_(be);
                        level.m_46747_(pos);
                    }
                    // If a position is already recorded, for example from m_7378_, the earlier
                    // state is kept instead of being overwritten with a shell or interior block.
                    savedBlocks.putIfAbsent(pos, new SavedBlockData(oldState, nbt));

                    // True on any of the six faces, so edges and corners count once as shell.
                    boolean isOuter = (dx == -DOMAIN_RADIUS || dx == DOMAIN_RADIUS ||
                            dz == -DOMAIN_RADIUS || dz == DOMAIN_RADIUS ||
                            dy == DOMAIN_FLOOR_OFFSET || dy == DOMAIN_CEILING_OFFSET);

                    // No neighbour or shape updates: blocks attached to these (torches, carpets) stay to be saved themselves
                    if (isOuter) {
                        level.m_7731_(pos, shadowBlock.m_49966_(), 18);
                        domainShellBlocks.add(pos.m_7949_());
                    } else {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 18);
                    }
                }
            }
        }
    }

    private void restoreDomain(ServerLevel level) {
        // The light is not in savedBlocks, so it is cleared here on its own.
        if (lightBlockPos != null) {
            level.m_7471_(lightBlockPos, false);
            lightBlockPos = null;
        }

        for (Map.Entry<BlockPos, SavedBlockData> entry : savedBlocks.entrySet()) {
            BlockPos pos = entry.getKey();
            SavedBlockData data = entry.getValue();
            // Uses flag 3 where setupDomain used 18, then loads the saved tag into whatever block
            // entity the restored state created.
            level.m_7731_(pos, data.state, 3);
            if (data.nbt != null) {
                BlockEntity be = level.m_7702_(pos);
                if (be != null) {
                    be.m_142466_(data.nbt);
                }
            }
        }
        // Clearing both collections makes a later call write nothing back.
        savedBlocks.clear();
        domainShellBlocks.clear();
    }

    private void enforceDomainShell(ServerLevel level) {
        Block shadowBlock = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "shadow_block"));
        if (shadowBlock == null) shadowBlock = Blocks.f_50080_;
        BlockState shadowState = shadowBlock.m_49966_();

        // Puts back any shell block changed since the last call, using flag 3.
        for (BlockPos pos : domainShellBlocks) {
            if (!level.m_8055_(pos).m_60713_(shadowBlock)) {
                level.m_7731_(pos, shadowState, 3);
            }
        }
    }

    private void removeDarkFountainsInDomain(ServerLevel level) {
        BlockPos center = this.m_20183_();
        // Uses the same offsets as setupDomain, so it covers the whole arena.
        AABB domainBox = new AABB(
                center.m_123341_() - DOMAIN_RADIUS, center.m_123342_() + DOMAIN_FLOOR_OFFSET, center.m_123343_() - DOMAIN_RADIUS,
                center.m_123341_() + DOMAIN_RADIUS, center.m_123342_() + DOMAIN_CEILING_OFFSET, center.m_123343_() + DOMAIN_RADIUS);

        for (Entity entity : level.m_6249_(this, domainBox, candidate -> {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(candidate.m_6095_());
            return candidate.m_6095_() == RoaringModEntities.FOUNTAIN.get()
                    || (id != null && id.equals(DARK_FOUNTAIN_ID));
        })) {
            entity.m_146870_();
        }
    }

    private void holdTargetAtCenter(LivingEntity target) {
        double centerX = this.m_20185_();
        double centerY = this.m_20186_();
        double centerZ = this.m_20189_();

        double deltaX = target.m_20185_() - centerX;
        double deltaY = target.m_20186_() - centerY;
        double deltaZ = target.m_20189_() - centerZ;
        // 0.0625 is 0.25 squared, so the target is moved only when it is more than a quarter block
        // from the center; an offset of 0.3 on X alone gives 0.09 and triggers the move.
        if (deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ > 0.0625) {
            target.m_6021_(centerX, centerY, centerZ);
        }
        // Motion is zeroed and f_19789_ and f_19864_ are set on every call, even when no move was
        // needed.
        target.m_20334_(0.0, 0.0, 0.0);
        target.f_19789_ = 0.0F;
        target.f_19864_ = true;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("TargetUUID")) {
            this.targetUUID = tag.m_128342_("TargetUUID");
        }
        if (tag.m_128403_("CasterUUID")) {
            this.casterUUID = tag.m_128342_("CasterUUID");
        }
        // Read without a presence check, unlike the UUIDs.
        this.shadowPowerMultiplier = tag.m_128457_("ShadowPower");

        if (tag.m_128441_("SavedBlocks")) {
            // Type 10 selects compound entries, matching the CompoundTag elements written by
            // m_7380_.
            ListTag list = tag.m_128437_("SavedBlocks", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag blockTag = list.m_128728_(i);
                BlockPos pos = NbtUtils.m_129239_(blockTag.m_128469_("Pos"));
                // Block states are decoded against the level's block registry.
                BlockState state = NbtUtils.m_247651_(m_9236_().m_246945_(Registries.f_256747_), blockTag.m_128469_("State"));
                CompoundTag nbt = blockTag.m_128441_("NBT") ? blockTag.m_128469_("NBT") : null;
                savedBlocks.put(pos, new SavedBlockData(state, nbt));
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only the UUIDs, the multiplier and the saved blocks are written; the cached entities,
        // shell set, light position and cleanup flag are not.
        if (targetUUID != null) {
            tag.m_128362_("TargetUUID", targetUUID);
        }
        if (casterUUID != null) {
            tag.m_128362_("CasterUUID", casterUUID);
        }
        tag.m_128350_("ShadowPower", this.shadowPowerMultiplier);

        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, SavedBlockData> entry : savedBlocks.entrySet()) {
            CompoundTag blockTag = new CompoundTag();
            blockTag.m_128365_("Pos", NbtUtils.m_129224_(entry.getKey()));
            blockTag.m_128365_("State", NbtUtils.m_129202_(entry.getValue().state));
            if (entry.getValue().nbt != null) {
                blockTag.m_128365_("NBT", entry.getValue().nbt);
            }
            list.add(blockTag);
        }
        tag.m_128365_("SavedBlocks", list);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet is used, as an entity of a custom type needs it on the client.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Immutable pair of a replaced block's state and its optional block entity tag, which is null
     * when there was no block entity.
     */
    private static class SavedBlockData {
        public final BlockState state;
        public final CompoundTag nbt;

        public SavedBlockData(BlockState state, CompoundTag nbt) {
            this.state = state;
            this.nbt = nbt;
        }
    }
}
