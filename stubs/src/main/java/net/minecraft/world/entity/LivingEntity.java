// Stand-in for Minecraft's LivingEntity: health, attributes, effects, hurt and death, knockback, walking and ridden travel.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    private int deathTime, lastHurtByMobTime, lastHurtMobTime;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private float speed;
    private ItemStack mainHand = ItemStack.EMPTY;
    public float f_20883_, f_20885_, f_20900_, f_20901_, f_20902_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier defaults = DefaultAttributes.get(type);
        // A type with no registered defaults falls back to the basic living attributes here;
        // Minecraft expects defaults for every living type.
        attributes = (defaults != null ? defaults : createLivingAttributes().m_22265_()).createInstances();
        health = m_21233_();
    }
    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20).m_22268_(Attributes.f_22279_, 0.7)
                .m_22268_(Attributes.f_22284_, 0).m_22268_(Attributes.f_22278_, 0);
    }
    @Override protected void m_8097_() {}

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }
    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float value) { health = Math.max(0, Math.min(value, m_21233_())); }
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }
    public boolean isDeadOrDying() { return health <= 0; }

    /**
     * A new effect replaces any of the same kind here. Minecraft merges it with the current one
     * and posts Forge's effect events.
     */
    public boolean m_7292_(MobEffectInstance effect) { effects.put(effect.m_19544_(), effect); return true; }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : ItemStack.EMPTY; }
    public void m_21008_(InteractionHand hand, ItemStack stack) { if (hand == InteractionHand.MAIN_HAND) mainHand = stack; }

    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTime; }
    public void m_6703_(LivingEntity attacker) { lastHurtByMob = attacker; lastHurtByMobTime = f_19797_; }
    public LivingEntity m_21214_() { return lastHurtMob; }
    public int m_21215_() { return lastHurtMobTime; }
    public void m_21335_(Entity target) { if (target instanceof LivingEntity living) lastHurtMob = living; lastHurtMobTime = f_19797_; }
    public boolean m_6779_(LivingEntity target) { return target.m_6084_() && !(target instanceof Player p && (p.m_7500_() || p.m_5833_())); }
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        return from.m_82554_(to) <= 128 && m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    /** Invulnerability ticks absorb repeated hits; the attacker is remembered; death comes at zero health. */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        // A hit while the counter is above 10 is rejected outright. Minecraft lets a stronger hit
        // through for the difference and posts Forge's attack and hurt events. Armor toughness,
        // resistance and absorption are left out.
        if (m_9236_().f_46443_ || m_6673_(source) || isDeadOrDying() || f_19802_ > 10) return false;
        double armor = attributes.containsKey(Attributes.f_22284_) ? m_21133_(Attributes.f_22284_) : 0;
        amount *= (float) (1 - Math.min(20, Math.max(armor / 5, armor - amount / 2)) / 25);
        f_19802_ = 20;
        if (source.m_7639_() instanceof LivingEntity attacker) { m_6703_(attacker); attacker.m_21335_(this); }
        f_19864_ = true;
        m_21153_(health - amount);
        if (isDeadOrDying()) m_6667_(source);
        return true;
    }
    public void m_6667_(DamageSource source) {
        if (dead) return;
        // A cancelled death raises health at or below zero to 1 here. Forge just returns and
        // leaves health as it is.
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) { if (health <= 0) health = 1; return; }
        dead = true;
        m_6668_(source);
    }
    protected void m_6668_(DamageSource source) {}
    /**
     * No Forge knockback event is posted here, unlike Forge.
     */
    public void m_147240_(double strength, double x, double z) {
        AttributeInstance resistance = m_21051_(Attributes.f_22278_);
        strength *= 1 - (resistance == null ? 0 : resistance.m_22135_());
        if (strength <= 0) return;
        Vec3 push = new Vec3(x, 0, z).m_82541_().m_82490_(strength), old = m_20184_();
        m_20334_(old.f_82479_ / 2 - push.f_82479_, m_20096_() ? Math.min(0.4, old.f_82480_ / 2 + strength) : old.f_82480_, old.f_82481_ / 2 - push.f_82481_);
        f_19812_ = true;
    }

    // ---------------------------------------------------------------- movement
    public boolean m_6040_() { return false; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    protected Vec3 m_274312_(Player player, Vec3 input) { return input; }
    protected float m_245547_(Player player) { return getSpeed(); }
    protected void m_274498_(Player player, Vec3 input) {}
    public void m_267651_(boolean flying) {}
    /** Walks along the input rotated by the yaw, with gravity and friction. */
    public void m_7023_(Vec3 input) {
        if (input.m_82556_() > 1) input = input.m_82541_();
        double s = Math.sin(Math.toRadians(m_146908_())), c = Math.cos(Math.toRadians(m_146908_())), v = getSpeed();
        m_20256_(m_20184_().m_82520_((input.f_82479_ * c - input.f_82481_ * s) * v, input.f_82480_ * v, (input.f_82481_ * c + input.f_82479_ * s) * v));
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 m = m_20184_();
        // Ground friction is fixed at a plain block's 0.6 times 0.91. Minecraft reads the block
        // underneath and handles fluids and flight separately.
        double friction = m_20096_() ? 0.546 : 0.91;
        m_20334_(m.f_82479_ * friction, (m_20068_() ? m.f_82480_ : m.f_82480_ - 0.08) * 0.98, m.f_82481_ * friction);
    }
    protected void serverAiStep() {}
    @Override public void m_8119_() {
        super.m_8119_();
        effects.values().removeIf(effect -> !effect.tick());
        boolean client = m_9236_().f_46443_;
        if (!client && dead) { if (++deathTime >= 20 && !(this instanceof Player)) m_142687_(RemovalReason.KILLED); return; }
        if (m_20202_() != null || client && !m_6109_()) return;
        if (!client) serverAiStep();
        Vec3 input = new Vec3(f_20900_, f_20901_, f_20902_);
        if (m_6688_() instanceof Player rider) {
            Vec3 ridden = m_274312_(rider, input);
            m_274498_(rider, ridden);
            if (m_6109_()) { setSpeed(m_245547_(rider)); m_7023_(ridden); }
        } else if (m_6109_()) m_7023_(input);
    }

    /**
     * Effects and attribute modifiers are not saved here, unlike Minecraft.
     */
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        CompoundTag saved = new CompoundTag();
        attributes.forEach((attribute, instance) -> saved.m_128347_(attribute.name(), instance.baseValue()));
        tag.m_128365_("Attributes", saved);
    }
    @Override protected void m_7378_(CompoundTag tag) {
        CompoundTag saved = tag.m_128469_("Attributes");
        attributes.forEach((attribute, instance) -> { if (saved.m_128441_(attribute.name())) instance.m_22100_(saved.m_128459_(attribute.name())); });
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }
}
