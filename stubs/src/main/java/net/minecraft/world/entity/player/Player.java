// Stand-in for Minecraft's Player: a named living entity walking by its input, interacting with entities, shown messages.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final String name;

    protected Player(Level level, String name) { super(EntityType.PLAYER, level); this.name = name; m_21051_(Attributes.f_22279_).m_22100_(0.1); }
    public String getScoreboardName() { return name; }
    @Override public Component m_7755_() { return Component.m_237113_(name); }
    public abstract boolean m_7500_();
    @Override public abstract boolean m_5833_();
    /**
     * Always true; the game says no for allied teams without friendly fire.
     */
    public boolean m_7099_(Player other) { return true; }
    public boolean isLocalPlayer() { return false; }
    public void m_5661_(Component message, boolean actionBar) {}
    @Override public float eyeHeight() { return 1.62F; }
    /**
     * The game lets invulnerability-bypassing damage, like the void, hurt creative players.
     */
    @Override public boolean m_6673_(DamageSource source) { return super.m_6673_(source) || m_7500_() || m_5833_(); }
    @Override protected void serverAiStep() { setSpeed((float) m_21133_(Attributes.f_22279_)); }
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) { return m_5833_() ? InteractionResult.PASS : entity.m_6096_(this, hand); }
}
