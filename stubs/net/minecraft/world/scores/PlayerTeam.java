// Stand-in for Minecraft 1.20.1's PlayerTeam: a scoreboard team with its members and options.
package net.minecraft.world.scores;

import java.util.*;

public class PlayerTeam extends net.minecraft.world.scores.Team {
    private final String name;
    final Set<String> players = new LinkedHashSet<>();
    public PlayerTeam(Scoreboard scoreboard, String name) { this.name = name; }
    public String m_5758_() { return name; }
    public void m_83355_(boolean b) { }
    public void m_83344_(CollisionRule rule) { }
}
