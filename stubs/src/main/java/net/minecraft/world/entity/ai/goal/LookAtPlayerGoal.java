// Stand-in for Minecraft's LookAtPlayerGoal: turns an idle mob toward the nearest entity of a class.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> type;
    private final float distance;
    private LivingEntity seen;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) { this.mob = mob; this.type = type; this.distance = distance; }
    public boolean m_8036_() {
        // No random chance here; the game looks at an existing target instead of refusing.
        if (mob.m_5448_() != null) return false;
        seen = mob.m_9236_().m_6443_(type, mob.m_20191_().m_82400_(distance), e -> e != mob).stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return seen != null;
    }
    @Override public void m_8037_() { mob.m_21563_().m_24960_(seen, 10, 10); }
}
