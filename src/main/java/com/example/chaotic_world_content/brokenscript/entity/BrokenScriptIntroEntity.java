/*
 * Stages the boss's arrival in two timed phases, all on the server. For ticks 1–200 it rips one
 * random block at a time out of the world around origin and turns it into a spawned projectile
 * visual that spirals in toward this entity. For ticks 201–280 it plays rising sounds and swelling
 * particle bursts. At tick 280 it spawns the boss, discards every tracked visual and then discards
 * itself. pulledBlocks is the shared state: pullStructureBlocks adds to it, movePulledBlocks
 * prunes and positions it, and discardPulledBlocks empties it.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BrokenScriptIntroEntity extends Entity {
    /**
     * Length of the absorb phase, and the divisor for both the spiral progress and the pitch ramp
     * of the charge sounds.
     */
    private static final int ABSORB_TICKS = 200;
    private static final int FORM_TICKS = 80;
    /**
     * Holds UUIDs rather than references; each one is resolved through the server level on every
     * use, so visuals removed elsewhere are dropped from the list in movePulledBlocks.
     */
    private final List<UUID> pulledBlocks = new ArrayList<>();
    /**
     * Defaults to the zero position until setOrigin is called; the block search is centred here,
     * not on this entity's own position.
     */
    private BlockPos origin = BlockPos.f_121853_;

    public BrokenScriptIntroEntity(EntityType<? extends BrokenScriptIntroEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void setOrigin(BlockPos origin) {
        this.origin = origin;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Velocity is zeroed every tick so the entity holds its spawn point.
        m_20256_(Vec3.f_82478_);
        // Clients stop here, so sounds, block pulling and spawning run only on the server.
        if (m_9236_().f_46443_) return;
        ServerLevel level = (ServerLevel) m_9236_();

        if (f_19797_ == 1) {
            m_5496_(BrokenScriptRegistry.FILE_COLLECTION_CHARGE.get(), 0.8F, 0.62F);
        }
        if (f_19797_ <= ABSORB_TICKS) {
            // A pull runs on ticks 4, 8, …, 200, and each call adds at most one visual, so at most
            // 50 blocks are lifted.
            if (f_19797_ % 4 == 0) pullStructureBlocks(level);
            movePulledBlocks();
            if (f_19797_ % 40 == 0) {
                // Pitch climbs with progress: at tick 40 it is 0.65 + 0.2 × 0.45 = 0.74, and at
                // tick 200 it is 1.1.
                m_5496_(BrokenScriptRegistry.SHARD_STORM_SHOOT.get(), 0.35F, 0.65F + (float) f_19797_ / ABSORB_TICKS * 0.45F);
            }
        } else {
            if (f_19797_ == ABSORB_TICKS + 1) {
                m_5496_(BrokenScriptRegistry.FILE_COLLECTION_TRAP.get(), 0.85F, 0.48F);
                m_5496_(BrokenScriptRegistry.BOMB_FUSE.get(), 0.55F, 0.55F);
            }
            // Fires at form-phase offsets 20, 40, 60 and 80, with pitch rising from 0.825 to 1.2.
            if ((f_19797_ - ABSORB_TICKS) % 20 == 0) {
                m_5496_(BrokenScriptRegistry.GLITCH_TELEPORT.get(), 0.32F, 0.7F + (float) (f_19797_ - ABSORB_TICKS) / FORM_TICKS * 0.5F);
            }
            if (f_19797_ % 2 == 0) {
                // p runs from 0 to 1 over the form phase; at tick 240, p = 0.5, which gives 36
                // glitch particles spread 1.6 horizontally.
                double p = Math.min(1.0D, (f_19797_ - ABSORB_TICKS) / (double) FORM_TICKS);
                level.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), m_20185_(), m_20186_() + 1.2D, m_20189_(), 18 + (int) (p * 36), 0.7D + p * 1.8D, 0.8D + p * 2.2D, 0.7D + p * 1.8D, 0.08D);
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, BrokenScriptRegistry.BROKEN_SCRIPT_CORRUPTION.get().m_49966_()), m_20185_(), m_20186_() + 1.2D, m_20189_(), 12 + (int) (p * 30), 0.8D + p * 2.4D, 0.9D + p * 2.8D, 0.8D + p * 2.4D, 0.12D);
            }
        }
        // The boss is spawned at this entity's position before the visuals and the entity itself
        // are discarded, so the position is still valid when it is read.
        if (f_19797_ >= ABSORB_TICKS + FORM_TICKS) {
            spawnBrokenScript(level);
            discardPulledBlocks();
            m_146870_();
        }
    }

    // Tries a few random positions around the origin and lifts the first eligible block into an orbiting visual.
    private void pullStructureBlocks(ServerLevel level) {
        // Makes up to 16 tries at offsets of −12..12 on x and z and −4..6 on y; if every try is
        // rejected, nothing is pulled this time.
        for (int attempts = 0; attempts < 16; attempts++) {
            BlockPos pos = origin.m_7918_(f_19796_.m_188503_(25) - 12, f_19796_.m_188503_(11) - 4, f_19796_.m_188503_(25) - 12);
            BlockState state = level.m_8055_(pos);
            // Rejects air, one specific block, unbreakable blocks (negative destroy speed), the
            // corruption block and any position holding a block entity.
            if (state.m_60795_() || state.m_60713_(Blocks.f_50752_) || state.m_60800_(level, pos) < 0 || state.m_60734_() == BrokenScriptRegistry.BROKEN_SCRIPT_CORRUPTION.get() || level.m_7702_(pos) != null) continue;

            // Flag 3 updates neighbours and sends the change to clients; the block is removed even
            // if the visual below cannot be created.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            level.m_5594_(null, pos, BrokenScriptRegistry.BLOCK_PICK.get(), SoundSource.HOSTILE, 0.4F, 0.8F + f_19796_.m_188501_() * 0.35F);
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, 18, 0.25D, 0.25D, 0.25D, 0.08D);
            CorruptedBlockProjectileEntity visual = BrokenScriptRegistry.CORRUPTED_BLOCK_PROJECTILE.get().m_20615_(level);
            if (visual != null) {
                visual.setBlockState(state);
                visual.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, f_19796_.m_188501_() * 360.0F, 0.0F);
                level.m_7967_(visual);
                pulledBlocks.add(visual.m_20148_());
            }
            // Returns after the first accepted position, so each call lifts at most one block.
            return;
        }
    }

    // Spirals the pulled blocks inward as the absorb phase progresses.
    private void movePulledBlocks() {
        // At tick 100, p = 0.5 and the radius is 2.1; the radius reaches its 0.45 floor at about p
        // = 0.89 (tick 179).
        double p = Math.min(1.0D, f_19797_ / (double) ABSORB_TICKS);
        int index = 0;
        Iterator<UUID> it = pulledBlocks.iterator();
        while (it.hasNext()) {
            UUID id = it.next();
            Entity entity = ((ServerLevel) m_9236_()).m_8791_(id);
            if (!(entity instanceof CorruptedBlockProjectileEntity block)) {
                it.remove();
                continue;
            }
            // Each visual's phase is offset by 1.45 rad per list index so they spread around the
            // circle, and the whole ring advances 0.22 rad per tick.
            double angle = f_19797_ * 0.22D + index * 1.45D;
            double radius = Math.max(0.45D, 4.2D * (1.0D - p));
            // The vertical bob shrinks to nothing as p reaches 1.
            double y = m_20186_() + 1.2D + Math.sin(angle * 1.7D) * 1.1D * (1.0D - p);
            Vec3 pos = new Vec3(m_20185_() + Math.cos(angle) * radius, y, m_20189_() + Math.sin(angle) * radius);
            // The factor 57.2958 turns the angle from radians into degrees for the yaw.
            block.setOrbitPosition(pos, (float) (angle * 57.2958D));
            index++;
        }
    }

    private void spawnBrokenScript(ServerLevel level) {
        BrokenScriptEntity boss = BrokenScriptRegistry.BROKEN_SCRIPT.get().m_20615_(level);
        // If the boss cannot be created, nothing is spawned, but the caller still discards the
        // visuals and this entity.
        if (boss == null) return;
        boss.m_7678_(m_20185_(), m_20186_(), m_20189_(), f_19796_.m_188501_() * 360.0F, 0.0F);
        level.m_7967_(boss);
        level.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), m_20185_(), m_20186_() + 1.8D, m_20189_(), 90, 1.8D, 2.2D, 1.8D, 0.12D);
        boss.m_5496_(BrokenScriptRegistry.BROKEN_SCRIPT_AMBIENT.get(), 1.0F, 0.55F);
        boss.m_5496_(BrokenScriptRegistry.BOMB_EXPLODE.get(), 0.8F, 0.7F);
    }

    private void discardPulledBlocks() {
        for (UUID id : pulledBlocks) {
            Entity entity = ((ServerLevel) m_9236_()).m_8791_(id);
            if (entity != null) entity.m_146870_();
        }
        // Cleared only after each UUID has been looked up and its entity discarded.
        pulledBlocks.clear();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing key leaves origin at its current value; pulledBlocks is neither saved nor
        // restored.
        if (tag.m_128441_("Origin")) origin = NbtUtils.m_129239_(tag.m_128469_("Origin"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Origin", NbtUtils.m_129224_(origin));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
