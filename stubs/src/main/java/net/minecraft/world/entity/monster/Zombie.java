// Stand-in for Minecraft's Zombie: targets its recent attacker or the nearest player, walks to it and hits it.
package net.minecraft.world.entity.monster;

import java.util.Comparator;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    private int attackCooldown;

    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder attributes() {
        // The game also adds a reinforcement-chance attribute.
        return m_21552_().m_22268_(Attributes.f_22277_, 35).m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3).m_22268_(Attributes.f_22284_, 2);
    }
    /**
     * Hand-coded here; the game's zombie uses goals for targeting, chasing and attacks.
     */
    @Override protected void serverAiStep() {
        if (f_19797_ % 10 == 0) {
            LivingEntity attacker = m_21188_(), want;
            if (attacker != null && attacker.m_6084_() && f_19797_ - m_21213_() < 100) want = attacker;
            else want = m_9236_().m_6443_(Player.class, m_20191_().m_82400_(16), p -> m_6779_(p) && m_142582_(p)).stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
            if (want != m_5448_()) m_6710_(want);
        }
        LivingEntity target = m_5448_();
        if (target != null && !target.m_6084_()) { m_6710_(null); target = null; }
        if (target != null) {
            m_21573_().m_5624_(target, 1.0);
            m_21563_().m_24960_(target, 30, 30);
            double reach = m_20205_() * 2 * m_20205_() * 2 + target.m_20205_();
            if (--attackCooldown <= 0 && m_20280_(target) <= reach) { attackCooldown = 20; target.m_6469_(DamageSources.m_269333_(this), (float) m_21133_(Attributes.f_22281_)); }
        }
        super.serverAiStep();
    }
}
