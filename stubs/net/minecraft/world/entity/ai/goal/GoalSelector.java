// Stand-in for Minecraft 1.20.1's GoalSelector: prioritized goals with flag locks, started, ticked and stopped as Minecraft does.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import java.util.function.Predicate;

public class GoalSelector {
    static final class Wrapped { final int priority; final Goal goal; boolean running; Wrapped(int p, Goal g) { priority = p; goal = g; }
        boolean replaceableBy(Wrapped o) { return goal.m_6767_() && o.priority < priority; }
        void stop() { if (running) { running = false; goal.m_8041_(); } } }
    private final Set<Wrapped> goals = new LinkedHashSet<>();
    private final Map<Goal.Flag, Wrapped> locked = new EnumMap<>(Goal.Flag.class);
    public void m_25352_(int priority, Goal goal) { goals.add(new Wrapped(priority, goal)); }
    public void m_262460_(Predicate<Goal> filter) { goals.removeIf(w -> { if (!filter.test(w.goal)) return false; w.stop(); return true; }); }
    public void m_25373_() {
        for (Wrapped w : new ArrayList<>(goals)) if (w.running && !w.goal.m_8045_()) w.stop();
        locked.values().removeIf(w -> !w.running);
        for (Wrapped w : new ArrayList<>(goals)) {
            // No disabled control flags exist here, unlike vanilla, so no goal is held back or
            // stopped for a switched-off flag.
            if (w.running || !w.goal.m_7684_().stream().allMatch(f -> !locked.containsKey(f) || locked.get(f).replaceableBy(w)) || !w.goal.m_8036_()) continue;
            for (Goal.Flag f : w.goal.m_7684_()) { Wrapped o = locked.get(f); if (o != null) o.stop(); locked.put(f, w); }
            w.running = true; w.goal.m_8056_();
        }
        m_186081_(true);
    }
    public void m_186081_(boolean all) { for (Wrapped w : new ArrayList<>(goals)) if (w.running && (all || w.goal.m_183429_())) w.goal.m_8037_(); }
}
