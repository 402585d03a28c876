// Stand-in for Minecraft 1.20.1's Scoreboard: teams by name and the team of each score holder.
package net.minecraft.world.scores;

import java.util.*;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>(), teamsByPlayer = new HashMap<>();
    public PlayerTeam m_83489_(String name) { return teams.get(name); }
    public PlayerTeam m_83492_(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam t = new PlayerTeam(this, name); teams.put(name, t); return t;
    }
    public boolean m_6546_(String player, PlayerTeam team) { if (teamsByPlayer.get(player) != null) m_83495_(player); teamsByPlayer.put(player, team); return team.players.add(player); }
    public boolean m_83495_(String player) { PlayerTeam t = teamsByPlayer.remove(player); return t != null && t.players.remove(player); }
    public PlayerTeam m_83500_(String player) { return teamsByPlayer.get(player); }
}
