// Stand-in for Cursed Fate's DomainExpansionEntityEntity: an opened domain; lays out after a short build, ends when forced or when its owner is gone.
package cursedfate.entity;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class DomainExpansionEntityEntity extends Mob {
    public static final int BUILD_TICKS = 20;
    private int age;

    public DomainExpansionEntityEntity(EntityType<? extends DomainExpansionEntityEntity> type, Level level) { super(type, level); m_20242_(true); }
    @Override public boolean m_6673_(DamageSource source) { return true; }
    public Entity owner() {
        try { return m_9236_() instanceof ServerLevel level ? level.m_8791_(UUID.fromString(getPersistentData().m_128461_("CurrentDomainOwner"))) : null; }
        catch (IllegalArgumentException noOwner) { return null; }
    }
    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        Entity owner = owner();
        if (owner == null || !owner.m_6084_() || getPersistentData().m_128471_("forcestopdomain")) {
            if (owner != null) owner.getPersistentData().m_128379_("DomainLayedOut", false);
            m_146870_();
            return;
        }
        if (++age == BUILD_TICKS) { getPersistentData().m_128379_("DomainLayedOut", true); owner.getPersistentData().m_128379_("DomainLayedOut", true); }
    }
}
