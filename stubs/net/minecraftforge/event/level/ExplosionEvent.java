// Stand-in for Forge 47 (Minecraft 1.20.1)'s ExplosionEvent: only the members this mod calls (no Explosion object here: Detonate carries its own lists).
package net.minecraftforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ExplosionEvent extends net.minecraftforge.eventbus.api.Event {
    private final Level level;
    public ExplosionEvent(Level level) { this.level = level; }
    public Level getLevel() { return level; }
    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> blocks;
        /**
         * Affected entities are dropped; Forge's Detonate keeps them.
         */
        public Detonate(Level level, List<BlockPos> affectedBlocks, List<Entity> affectedEntities) { super(level); blocks = affectedBlocks; }
        public List<BlockPos> getAffectedBlocks() { return blocks; }
    }
}
