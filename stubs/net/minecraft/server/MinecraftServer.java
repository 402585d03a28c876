// Stand-in for Minecraft 1.20.1's MinecraftServer: only the members this mod calls.
package net.minecraft.server;

import java.util.*;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    public record Ran(net.minecraft.commands.CommandSourceStack source, String command) { }
    public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    public final List<Ran> commandsRun = new ArrayList<>();
    public final RegistryAccess registryAccess;
    final PlayerList playerList = new PlayerList(this);
    final Commands commands = new Commands(this);
    final Scoreboard scoreboard = new Scoreboard();
    int tickCount;
    public MinecraftServer(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
        for (ResourceKey<Level> k : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) levels.put(k, new ServerLevel(this, k));
    }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }
    public RegistryAccess m_206579_() { return registryAccess; }
    public Scoreboard m_129896_() { return scoreboard; }
    public void tickServer() {
        // The haveTime supplier is fixed at true here, and only levels tick in between;
        // Minecraft's says whether time is left, and it also ticks connections and the player
        // list.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
        tickCount++;
        for (ServerLevel l : new ArrayList<>(levels.values())) l.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
    }
}
