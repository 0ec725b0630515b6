// Stand-in for Minecraft's Mob: target (announced through Forge's LivingChangeTargetEvent), goals, navigation, look control, interaction.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected int f_21364_ = 5;
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) m_8099_();
    }
    public static AttributeSupplier.Builder m_21552_() { return createLivingAttributes().m_22268_(Attributes.f_22277_, 16).m_22268_(Attributes.f_22281_, 2); }
    protected void m_8099_() {}
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) {
        if (target == this.target) return;
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        // Setting the same target again posts no event here, unlike Forge, which posts one on
        // every call.
        if (!MinecraftForge.EVENT_BUS.post(event)) this.target = event.getNewTarget();
    }
    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    public void m_21530_() { persistenceRequired = true; }
    public boolean m_6785_(double distance) { return !persistenceRequired; }
    /**
     * Only goals and navigation tick here. Minecraft also runs sensing, the target selector, and
     * the move, look and jump controls.
     */
    @Override protected void serverAiStep() { f_21345_.tick(); navigation.tick(); }
    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6084_() ? m_6071_(player, hand) : InteractionResult.PASS; }
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
}
