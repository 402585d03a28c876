// Stand-in for Minecraft 1.20.1's BossEvent: only the members this mod calls.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
    public final UUID id;
    public float progress = 1;
    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) { this.id = id; }
    /**
     * Name and colour are not stored here, unlike Minecraft's BossEvent.
     */
    public void m_6456_(Component name) { }
    public void m_142711_(float progress) { this.progress = progress; }
    public void m_6451_(BossBarColor color) { }
}
