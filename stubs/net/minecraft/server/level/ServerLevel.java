// Stand-in for Minecraft 1.20.1's ServerLevel: only the members this mod calls.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(false, dimension); this.server = server; }
    @Override public List<ServerPlayer> m_6907_() { return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList(); }
    public Entity m_8791_(UUID id) { for (Entity e : entities) if (e.m_20148_().equals(id) && !e.m_213877_()) return e; return null; }
    /**
     * Returns count here; Minecraft returns how many players were sent the particles, so zero with
     * nobody near.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, count, dx, dy, dz, speed)); return count;
    }
    // ChunkMap's entity trackers: a player within an entity's tracking range (chunks * 16, capped by a view distance of 10) starts seeing it; leaving the range, logging out or the entity's removal stops it
    public final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();
    void track() {
        List<ServerPlayer> players = m_6907_().stream().filter(p -> !p.m_213877_()).toList();
        for (Entity e : entities) if (!(e instanceof ServerPlayer)) seenBy.computeIfAbsent(e, k -> new LinkedHashSet<>());
        seenBy.entrySet().removeIf(en -> {
            Entity e = en.getKey(); boolean alive = entities.contains(e) && !e.m_213877_(); double r = Math.min(e.m_6095_().m_20681_(), 9) * 16.0;
            for (ServerPlayer p : players) { double dx = p.m_20185_() - e.m_20185_(), dz = p.m_20189_() - e.m_20189_(); if (alive && dx * dx + dz * dz <= r * r && en.getValue().add(p)) e.m_6457_(p); }
            en.getValue().removeIf(p -> { double dx = p.m_20185_() - e.m_20185_(), dz = p.m_20189_() - e.m_20189_(); if (alive && players.contains(p) && dx * dx + dz * dz <= r * r) return false; e.m_6452_(p); return true; });
            return !alive;
        });
    }
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this, () -> true));
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_()) { e.m_146867_(); e.f_19797_++; e.m_8119_(); }
            if (e.m_213877_()) entities.remove(e);
        }
        track();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this, () -> true));
    }
}
