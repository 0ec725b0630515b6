// Stand-in for Minecraft's GoalSelector: runs each goal that can be used, in priority order.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private record Entry(int priority, Goal goal) {}
    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) { goals.add(new Entry(priority, goal)); goals.sort(Comparator.comparingInt(Entry::priority)); }
    /**
     * Every usable goal runs each tick; in Minecraft, goals sharing a control flag exclude each
     * other.
     */
    public void tick() { for (Entry e : goals) if (e.goal.m_8036_()) e.goal.m_8037_(); }
}
