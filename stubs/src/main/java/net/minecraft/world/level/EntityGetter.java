// Stand-in for Minecraft's EntityGetter: finds entities and players.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate);
    List<? extends Player> m_6907_();
    default Player m_46003_(UUID id) { return m_6907_().stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null); }
}
