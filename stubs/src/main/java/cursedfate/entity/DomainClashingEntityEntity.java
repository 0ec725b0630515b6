// Stand-in for Cursed Fate's DomainClashingEntityEntity: the marker of two domains clashing.
package cursedfate.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class DomainClashingEntityEntity extends Mob {
    public DomainClashingEntityEntity(EntityType<? extends DomainClashingEntityEntity> type, Level level) { super(type, level); m_20242_(true); }
    @Override public boolean m_6673_(DamageSource source) { return true; }
}
