/*
 * Runs a boulder thrown by a shadow. Each server tick checks its age and owner and tests for a hit
 * along its path, and both sides otherwise move it with drag and a downward pull. On a hit it
 * damages and flings living targets near the impact that the shadow may attack and that no block
 * shields, then plays particles and sound and removes itself.
 */
package dev.solbelor;

import java.util.List;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** Boulder projectile thrown by a shadow; shatters on impact and damages nearby targets. */
public final class ShadowBoulder extends Projectile {
    /**
     * Synced block state that sets the boulder's look and the block used for its impact particles.
     */
    private static final EntityDataAccessor<BlockState> ROCK = SynchedEntityData.m_135353_(
            ShadowBoulder.class, EntityDataSerializers.f_135034_);

    public ShadowBoulder(EntityType<? extends ShadowBoulder> type, Level level) { super(type, level); }

    @Override protected void m_8097_() { this.f_19804_.m_135372_(ROCK, Blocks.f_50069_.m_49966_()); }
    public BlockState rock() { return this.f_19804_.m_135370_(ROCK); }

    public void launch(ShadowEntity owner, Vec3 origin, Vec3 velocity, BlockState state) {
        SoundDesign.release(owner, 5);
        this.m_5602_(owner);
        this.m_146884_(origin);
        this.f_19804_.m_135381_(ROCK, state);
        // The velocity keeps its direction but its length is reset to 1.7, so callers only need to
        // pass an aim.
        this.m_20256_(velocity.m_82541_().m_82490_(1.7D));
    }

    @Override protected boolean m_5603_(Entity candidate) {
        // Only living entities count, and only while the owner is a ShadowEntity with a player
        // owner that the shadow may attack for.
        if (candidate instanceof LivingEntity living && this.m_19749_() instanceof ShadowEntity shadow) {
            ServerPlayer owner = shadow.ownerPlayer();
            return owner != null
                    && super.m_5603_(candidate)
                    && shadow.canAttackForOwner(owner, living);
        }
        return false;
    }
    @Override public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // Lives at most 80 ticks and is discarded early once its owner is not a ShadowEntity
            // or fails m_6084_.
            if (this.f_19797_ > 80 || !(this.m_19749_() instanceof ShadowEntity shadow) || !shadow.m_6084_()) { this.m_146870_(); return; }
            SoundDesign.flight(this, this.f_19797_);
            HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
            // On any non-miss hit the boulder moves to the hit point and impacts; returning skips
            // the movement step below.
            if (hit.m_6662_() != HitResult.Type.MISS) { this.m_146884_(hit.m_82450_()); this.impact(shadow); return; }
        }
        this.m_146884_(this.m_20182_().m_82549_(this.m_20184_()));
        // Each tick the velocity shrinks by 0.7% and loses 0.025 vertically.
        this.m_20256_(this.m_20184_().m_82490_(0.993D).m_82520_(0.0D, -0.025D, 0.0D));
    }

    private void impact(ShadowEntity shadow) {
        SoundDesign.block(this, this.m_20182_());
        ServerLevel level = (ServerLevel) this.m_9236_();
        ServerPlayer owner = shadow.ownerPlayer();
        if (owner != null) {
            // Targets come from the boulder's box grown by 2.6, filtered by the shadow's attack
            // rule and a block ray.
            List<LivingEntity> targets = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(2.6D),
                    e -> shadow.canAttackForOwner(owner, e) && hasLineOfSightTo(e));
            for (LivingEntity target : targets) {
                shadow.damageTarget(target, 30.0F);
                // Each target takes 30 damage and is pushed horizontally away from the boulder at
                // 1.2 with a fixed 0.45 upward.
                Vec3 fling = target.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(1.2D);
                target.m_20334_(fling.f_82479_, 0.45D, fling.f_82481_);
                target.f_19864_ = true;
            }
        }
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, this.rock()),
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 42, 0.65D, 0.55D, 0.65D, 0.12D);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_12442_, SoundSource.HOSTILE, 1.7F, 0.65F);
        Abilities.fx(this, "ground_shatter");
        this.m_146870_();
    }

    private boolean hasLineOfSightTo(Entity target) {
        // A ray to the centre of the target's box tests collision shapes and ignores fluids; any
        // block hit means no sight.
        HitResult blocked = this.m_9236_().m_45547_(new ClipContext(this.m_20182_(),
                target.m_20191_().m_82399_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return blocked.m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Age is saved and restored so the 80-tick limit holds across save and load.
     */
    @Override protected void m_7380_(CompoundTag nbt) { super.m_7380_(nbt); nbt.m_128405_("Age", this.f_19797_); }
    @Override protected void m_7378_(CompoundTag nbt) { super.m_7378_(nbt); this.f_19797_ = nbt.m_128451_("Age"); }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
