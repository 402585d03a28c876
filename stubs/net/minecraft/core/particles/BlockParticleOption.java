// Stand-in for Minecraft 1.20.1's BlockParticleOption: only the members this mod calls.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements net.minecraft.core.particles.ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) { this.type = type; }
    public ParticleType<BlockParticleOption> m_6012_() { return type; }
}
