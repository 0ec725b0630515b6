// Stand-in for Forge's LivingChangeTargetEvent: a mob picks a new target; listeners may change or cancel it.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingChangeTargetEvent extends LivingEvent {
    private final LivingEntity originalTarget;
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity target) { super(entity); originalTarget = newTarget = target; }
    public LivingEntity getOriginalTarget() { return originalTarget; }
    public LivingEntity getNewTarget() { return newTarget; }
    public void setNewTarget(LivingEntity target) { newTarget = target; }
}
