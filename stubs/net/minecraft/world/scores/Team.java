// Stand-in for Minecraft 1.20.1's Team: a named team; members of the same team are allies.
package net.minecraft.world.scores;

public abstract class Team {
    public enum CollisionRule { ALWAYS, NEVER, PUSH_OTHER_TEAMS, PUSH_OWN_TEAM }
    public abstract String m_5758_();
    public boolean m_83536_(Team other) { return other != null && this == other; }
}
