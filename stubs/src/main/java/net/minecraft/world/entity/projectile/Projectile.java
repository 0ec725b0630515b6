// Stand-in for Minecraft's Projectile: an entity thrown by an owner.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    private UUID ownerId;
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    public void m_5602_(Entity owner) { this.owner = owner; ownerId = owner == null ? null : owner.m_20148_(); }
    public Entity m_19749_() {
        if (owner == null && ownerId != null && m_9236_() instanceof ServerLevel level) owner = level.m_8791_(ownerId);
        return owner;
    }
    /**
     * Never hits the owner; the game does once the projectile has left it.
     */
    protected boolean m_5603_(Entity target) { return !target.m_5833_() && target.m_6084_() && target != m_19749_(); }
    @Override protected void m_7380_(CompoundTag tag) { if (ownerId != null) tag.m_128362_("Owner", ownerId); }
    @Override protected void m_7378_(CompoundTag tag) { if (tag.m_128403_("Owner")) { ownerId = tag.m_128342_("Owner"); owner = null; } }
}
