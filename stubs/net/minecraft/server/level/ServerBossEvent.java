// Stand-in for Minecraft 1.20.1's ServerBossEvent: only the members this mod calls.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.Component;

public class ServerBossEvent extends net.minecraft.world.BossEvent {
    public final Set<ServerPlayer> players = new LinkedHashSet<>();
    public boolean visible = true;
    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(UUID.randomUUID(), name, color, overlay); }
    /**
     * Sends no packets here, unlike Minecraft, which updates players' clients.
     */
    public void m_6543_(ServerPlayer p) { players.add(p); }
    public void m_6539_(ServerPlayer p) { players.remove(p); }
    public void m_7706_() { players.clear(); }
    public void m_8321_(boolean v) { visible = v; }
}
