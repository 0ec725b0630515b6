/*
 * Runs a summoned shadow mob for one owning player, covering following, fighting, riding, healing
 * and acting as the opponent in a subjugation ritual. After spawning, configure must be called on
 * the server to set the owner, kind, stats, lifetime and summon action; otherwise there is no
 * owner and the first tick vanishes it. Each server tick checks that the owner, generation and
 * summon slot are still valid, then advances the current action countdown, picks targets and runs
 * strikes and specials. Kind, action, aim and wheel turns live in synced entity data so the client
 * can drive animation, ride lift and the wheel angle. Mahoraga keeps per-technique hit counters
 * that grow damage resistance and are saved with the entity.
 */
package dev.solbelor;

import cursedfate.network.CursedfateModVariables;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Summoned shadow: fights for its owner, can be ridden, and serves as the opponent of a subjugation
 * ritual. Mahoraga adapts to damage types it is hit by repeatedly.
 */
public class ShadowEntity extends PathfinderMob implements GeoEntity {
	/**
	 * Ordinal of the ShadowKind, read back through ShadowKind.byId; loading clamps it to 0..10.
	 */
	private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(ShadowEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Boolean> RITUAL = SynchedEntityData.m_135353_(ShadowEntity.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(ShadowEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> TURNS = SynchedEntityData.m_135353_(ShadowEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Boolean> ATTACKING = SynchedEntityData.m_135353_(ShadowEntity.class, EntityDataSerializers.f_135035_);
	/**
	 * Current action code, matching the animation controller: 0 none, 1 summon, 2 special, 3
	 * strike, 4 jump, 5 dismiss, 6 land. The server counts it down through actionTime and resets
	 * it to 0 when the countdown ends.
	 */
	private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(ShadowEntity.class, EntityDataSerializers.f_135028_);
	/**
	 * Network id of the entity being aimed at, or -1 for none; aimedEntity resolves it on either
	 * side.
	 */
	private static final EntityDataAccessor<Integer> AIM = SynchedEntityData.m_135353_(ShadowEntity.class, EntityDataSerializers.f_135028_);
	/**
	 * Synced copy of the owner UUID, so ownedBy also works on the client, where the plain owner
	 * field is not set by configure.
	 */
	private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(ShadowEntity.class, EntityDataSerializers.f_135041_);
	/**
	 * AIM_X, AIM_Y and AIM_Z together hold the normalised special direction written by aim(); the
	 * defaults give (0, 0, 1) before the first aim.
	 */
	private static final EntityDataAccessor<Float> AIM_X = SynchedEntityData.m_135353_(ShadowEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> AIM_Y = SynchedEntityData.m_135353_(ShadowEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> AIM_Z = SynchedEntityData.m_135353_(ShadowEntity.class, EntityDataSerializers.f_135029_);
	/**
	 * True while the current special was started by the rider through riderSkill, which switches
	 * specialTick to rider-driven aiming. It is cleared whenever an action ends or is cancelled.
	 */
	private static final EntityDataAccessor<Boolean> MANUAL = SynchedEntityData.m_135353_(ShadowEntity.class, EntityDataSerializers.f_135035_);
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Mahoraga adaptation state keyed by technique string: rank 0..5, hit count and game time of
	 * the last hit. Expiry removes a key from all three maps together.
	 */
	private final Map<String, Integer> adaptation = new HashMap<>();
	private final Map<String, Integer> hits = new HashMap<>();
	private final Map<String, Long> lastHits = new HashMap<>();
	/**
	 * Server-side owner. ownerPlayer looks up only this field, so a client copy without it has no
	 * owner player.
	 */
	private UUID owner;
	private int generation;
	/**
	 * Remaining life in ticks; it is decremented every server tick and the shadow vanishes at
	 * zero. The two timers count down cooldowns before the next strike or special, and attackTimer
	 * clears ATTACKING when it expires.
	 */
	private int lifetime = 3600, strikeTimer, specialTimer, attackTimer;
	private boolean contaminated;
	/**
	 * actionTime is the number of ticks left in the current action. vanishTicks is non-zero only
	 * while the dismiss animation plays, and it blocks further logic and interaction.
	 */
	private int actionTime, vanishTicks;
	private UUID strikeTarget;
	private boolean jumpAirborne;
	private long nextJump;
	/**
	 * Client-only presentation state: ticks since the action changed, wheel easing from wheelFrom
	 * to wheelTarget over 12 ticks, and smoothed ground speed with the moving and running flags
	 * derived from it.
	 */
	private int visualActionAge, wheelAge = 12; private float wheelFrom, wheelTarget; private double visualSpeed; private boolean visualRunning, visualMoving;
	public int visualActionAge() { return visualActionAge; }
	/**
	 * The client uses its own visualActionAge. The server derives the age from the countdown as
	 * duration minus actionTime, so with a strike of 20 ticks and actionTime 15 the age is 5. The
	 * result is interpolated between the lift at age 4 and age 5 by partial. Actions other than
	 * special and strike have duration 0, which gives age 0 on the server.
	 */
	public double rideLift(float partial) { int duration = action() == 2 ? MotionTiming.SPECIAL : action() == 3 ? MotionTiming.strikeDuration(kind()) : 0, age = m_9236_().f_46443_ ? visualActionAge : Math.max(0, duration - actionTime); double before = RideMotion.lift(kind(), action(), Math.max(0, age - 1)); return before + (RideMotion.lift(kind(), action(), age) - before) * partial; }
	/**
	 * Smoothstep easing over 12 ticks: with wheelAge 6 and partial 0, x is 0.5 and the eased
	 * factor is 0.5, so the angle sits halfway between the old and new turn count. Once wheelAge
	 * reaches 12, x stays at 1.
	 */
	private float wheelTurns(float partial) { float x = Math.min(1, (wheelAge + partial) / 12f); return wheelFrom + (wheelTarget - wheelFrom) * (x * x * (3 - 2 * x)); }
	/**
	 * Each adaptation turn rotates the wheel by a quarter of pi radians, so eight turns make a
	 * full circle.
	 */
	public float visualWheelAngle(float partial) { return wheelTurns(partial) * (float) Math.PI / 4; }
	public boolean movingGait() { return visualMoving; }
	public boolean runningGait() { return visualRunning; }
	/**
	 * One bar per shadow. configure and the once-a-second tick update add the owner, and every
	 * removal path clears its players.
	 */
	private final ServerBossEvent boss = new ServerBossEvent(Component.m_237113_("Subjugation Ritual"), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);

	public ShadowEntity(EntityType<? extends ShadowEntity> type, Level level) {
		super(type, level);
		// The shadow gives no experience and is marked persistent, so it stays until its own logic
		// removes it.
		f_21364_ = 0;
		m_21530_();
	}

	/**
	 * Defaults for registration; configure overwrites the per-kind values when the shadow is
	 * summoned.
	 */
	public static AttributeSupplier.Builder attributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22276_, 100)
				.m_22268_(Attributes.f_22279_, 0.32)
				.m_22268_(Attributes.f_22281_, 10)
				.m_22268_(Attributes.f_22277_, 48)
				.m_22268_(Attributes.f_22278_, .5)
				.m_22268_(Attributes.f_22284_, 8);
	}

	/**
	 * Defaults for every synced field; AIM starts at -1 so aimedEntity returns null until
	 * something is aimed at.
	 */
	@Override protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(KIND, 0); f_19804_.m_135372_(RITUAL, false); f_19804_.m_135372_(VARIANT, 0);
		f_19804_.m_135372_(TURNS, 0); f_19804_.m_135372_(ATTACKING, false); f_19804_.m_135372_(ACTION, 0);
		f_19804_.m_135372_(AIM, -1); f_19804_.m_135372_(OWNER, Optional.empty());
		f_19804_.m_135372_(AIM_X, 0f); f_19804_.m_135372_(AIM_Y, 0f); f_19804_.m_135372_(AIM_Z, 1f);
		f_19804_.m_135372_(MANUAL, false);
	}

	/**
	 * Floating is skipped for a ridden toad, so the custom swim code in travel alone controls its
	 * vertical motion while it carries a rider.
	 */
	@Override protected void m_8099_() {
		f_21345_.m_25352_(0, new FloatGoal(this) { @Override public boolean m_8036_() { return (kind() != ShadowKind.TOAD || !m_20160_()) && super.m_8036_(); } });
		f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 12));
	}

	/**
	 * Used by travel, the landing check in tick and the animation choice.
	 */
	public boolean swimmingToad() { return kind() == ShadowKind.TOAD && m_20069_(); }
	@Override public boolean m_6040_() { return kind() == ShadowKind.TOAD || super.m_6040_(); }
	@Override public boolean canBeRiddenUnderFluidType(FluidType type, Entity rider) { return kind() == ShadowKind.TOAD && type == ForgeMod.WATER_TYPE.get() || super.canBeRiddenUnderFluidType(type, rider); }
	public ShadowKind kind() { return ShadowKind.byId(f_19804_.m_135370_(KIND)); }
	public boolean ritual() { return f_19804_.m_135370_(RITUAL); }
	public int variant() { return f_19804_.m_135370_(VARIANT); }
	public boolean totality() { return false; }
	public int turns() { return f_19804_.m_135370_(TURNS); }
	public int action() { return f_19804_.m_135370_(ACTION); }
	public LivingEntity aimedEntity() { return m_9236_().m_6815_(f_19804_.m_135370_(AIM)) instanceof LivingEntity r ? r : null; }
	private void aim(Vec3 direction) { Vec3 d = direction.m_82541_(); f_19804_.m_135381_(AIM_X, (float) d.f_82479_); f_19804_.m_135381_(AIM_Y, (float) d.f_82480_); f_19804_.m_135381_(AIM_Z, (float) d.f_82481_); }
	public Vec3 specialDirection() { return new Vec3(f_19804_.m_135370_(AIM_X), f_19804_.m_135370_(AIM_Y), f_19804_.m_135370_(AIM_Z)); }
	/**
	 * Aims at the centre of the aimed entity's box when there is one. Otherwise it casts a
	 * 28-block ray from 65% of body height along specialDirection and stops at the first block
	 * collider.
	 */
	public Vec3 specialEnd() { LivingEntity target = aimedEntity(); Vec3 eye = m_20182_().m_82520_(0, m_20206_() * .65, 0); return target != null ? target.m_20191_().m_82399_() : m_9236_().m_45547_(new ClipContext(eye, eye.m_82549_(specialDirection().m_82490_(28)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_82450_(); }
	/**
	 * A point 1.65 blocks ahead of the body, turned by the current yaw and raised 1.65 when ridden
	 * or 1.4 otherwise.
	 */
	public Vec3 boulderOrigin(float partial) { return m_20318_(partial).m_82549_(new Vec3(0, 0, 1.65).m_82524_((float) Math.toRadians(-m_146908_()))).m_82520_(0, m_20160_() ? 1.65 : 1.4, 0); }
	/**
	 * Uses the block under the shadow when it is not air and renders as a model; any other case
	 * falls back to a fixed default block state.
	 */
	public BlockState boulderMaterial() { BlockState below = m_9236_().m_8055_(m_20183_().m_7495_()); return !below.m_60795_() && below.m_60799_() == RenderShape.MODEL ? below : Blocks.f_50069_.m_49966_(); }
	public void setRemainingLife(int ticks) { lifetime = ticks; }
	/**
	 * Ends whatever action is running without resetting aim or combat state.
	 */
	public void quietReplenishment() { animate(0, 0); }
	/**
	 * Ejects riders, clears the boss bar and discards the entity, so no death handling or recovery
	 * runs.
	 */
	public void recallForFusion() { m_20153_(); boss.m_7706_(); m_146870_(); }
	private void animate(int action, int duration) { f_19804_.m_135381_(ACTION, action); actionTime = duration; }
	/**
	 * The owner's progress keeps a generation counter per kind. A shadow whose stored generation
	 * no longer matches has been replaced by a later summon or by a ritual outcome.
	 */
	public boolean currentGeneration(ServerPlayer player) { return Progress.data(player).m_128451_("Generation" + kind().ordinal()) == generation; }
	public boolean ownedBy(Entity entity) { return entity != null && ownerId() != null && ownerId().equals(entity.m_20148_()); }
	/**
	 * The synced value wins, so clients resolve ownership; the field is the fallback on the
	 * server.
	 */
	public UUID ownerId() { return f_19804_.m_135370_(OWNER).orElse(owner); }
	public ServerPlayer ownerPlayer() { return m_9236_().m_7654_() == null || owner == null ? null : m_9236_().m_7654_().m_6846_().m_11259_(owner); }
	/**
	 * Enhancement 3 on a non-ritual kind with health H gives H times 1.35 health, attack times
	 * 1.25 and a lifetime of 20 times 240, which is 4800 ticks. A ritual shadow gets 1.5 times
	 * health and no attack bonus.
	 */
	public void configure(ServerPlayer player, ShadowKind kind, boolean ritual, int variant, int gen, int enhancement) {
		owner = player.m_20148_(); generation = gen; f_19804_.m_135381_(OWNER, Optional.of(owner));
		f_19804_.m_135381_(KIND, kind.ordinal()); f_19804_.m_135381_(RITUAL, ritual); f_19804_.m_135381_(VARIANT, variant);
		// Enhancement bit 1 raises attack, bit 2 raises health and lifetime; Mahoraga ignores both.
		if (kind == ShadowKind.MAHORAGA) enhancement = 0;
		double grow = ritual ? 1.5 : (enhancement & 2) != 0 ? 1.35 : 1.0;
		// A ritual Mahoraga keeps its base health.
		if (kind == ShadowKind.MAHORAGA) grow = ritual ? 1.0 : (enhancement & 2) != 0 ? 1.35 : 1.0;
		// totality() is constantly false here, so its multipliers are 1. Rabbits take their health
		// from Balance and ignore grow.
		m_21051_(Attributes.f_22276_).m_22100_(kind == ShadowKind.RABBITS ? Balance.rabbitHealth() : kind.health * grow * (totality() ? 2.7 : 1));
		m_21051_(Attributes.f_22281_).m_22100_(kind.attack * (totality() ? 1.65 : 1) * ((enhancement & 1) != 0 && !ritual ? 1.25 : 1));
		m_21051_(Attributes.f_22279_).m_22100_(kind.speed);
		m_21051_(Attributes.f_22284_).m_22100_(kind == ShadowKind.RABBITS ? 0 : 8);
		// Knockback resistance per kind: 0 for rabbits, 1 for Mahoraga, 0.9 for the elephant, 0.5
		// for the rest.
		m_21051_(Attributes.f_22278_).m_22100_(kind == ShadowKind.RABBITS ? 0 : kind == ShadowKind.MAHORAGA ? 1 : kind == ShadowKind.ELEPHANT ? .9 : .5);
		// Health is set only after the maximum is raised, so the shadow spawns at full health;
		// dimensions are refreshed because size depends on kind.
		m_21153_(m_21233_()); m_6210_(); m_6593_(Component.m_237113_(kind == ShadowKind.MAHORAGA ? "Divine General Mahoraga" : totality() ? "Divine Dog: Totality" : kind.title));
		// A ritual lasts 12000 ticks. Rabbits get Integer.MAX_VALUE, which the per-tick decrement
		// does not reach in practice. Other kinds get 3600 ticks, or 4800 with bit 2.
		lifetime = ritual ? 12000 : kind == ShadowKind.RABBITS ? Integer.MAX_VALUE : 20 * ((enhancement & 2) != 0 ? 240 : 180);
		// Mahoraga's summon animation runs longer than the other kinds'.
		animate(1, kind == ShadowKind.MAHORAGA ? 70 : 40);
		// A ritual shadow targets the summoner at once. Only variant 0 of a non-rabbit kind shows
		// the boss bar, and the two boolean setters run only in that case too.
		if (ritual) {
			m_6710_(player);
			if (variant == 0 && kind != ShadowKind.RABBITS) { boss.m_6543_(player); m_20340_(true); m_146915_(true); }
		}
	}
	/**
	 * Size comes only from the kind and ignores pose, which is why kind and variant changes
	 * trigger a dimension refresh.
	 */
	@Override public EntityDimensions m_6972_(Pose pose) { return EntityDimensions.m_20395_(kind().width, kind().height); }

	/**
	 * Runs on every synced change. A new action restarts the client action age, and a new turn
	 * count starts easing from the currently shown angle, so a change mid-ease continues without a
	 * jump.
	 */
	@Override public void m_7350_(EntityDataAccessor<?> key) {
		super.m_7350_(key); if (ACTION.equals(key)) visualActionAge = 0;
		if (TURNS.equals(key)) { wheelFrom = wheelTurns(0); wheelTarget = turns(); wheelAge = 0; }
		if (KIND.equals(key) || VARIANT.equals(key)) m_6210_();
	}
	@Override public void m_8119_() {
		super.m_8119_();
		// Client gait smoothing: horizontal speed is capped at 0.9 and approached by 30% per tick,
		// so from 0 with a raw speed of 0.3 the value becomes 0.09. The Rules helpers receive the
		// previous flag along with the speed.
		if (m_9236_().f_46443_) { double raw = Math.min(.9, Math.hypot(m_20185_()-f_19854_, m_20189_()-f_19856_)); if (m_6109_()) raw = Math.max(raw, Math.min(.9, m_20184_().m_165924_())); visualSpeed += (raw-visualSpeed)*.3; visualMoving = Rules.moving(visualSpeed, visualMoving); visualRunning = Rules.running(visualSpeed, visualRunning); }
		// The client stops here; everything below runs only on the server.
		if (m_9236_().f_46443_) { visualActionAge++; if (wheelAge < 12) wheelAge++; return; }
		// While dismissing, the shadow does nothing else and is discarded when the countdown hits
		// zero.
		if (vanishTicks > 0) { if (--vanishTicks == 0) m_146870_(); return; }
		if (!m_6084_()) return;
		ServerPlayer master = ownerPlayer();
		// The shadow vanishes when its life runs out, when the owner is offline, dead, in another
		// level or not equipped, or when a newer generation of this kind exists.
		if (--lifetime <= 0 || master == null || !master.m_6084_() || master.m_9236_() != m_9236_() || !FateBridge.equipped(master) || Progress.data(master).m_128451_("Generation" + kind().ordinal()) != generation) { vanish(); return; }
		// Slot admission runs after the owner checks, so the slot accounting only sees shadows
		// with a live owner.
		if (!SummonSlots.admit(master, this, generation)) { vanish(); return; }
		CompoundTag progress = Progress.data(master);
		// An Agito from before fusion mode is recalled during a running ritual, otherwise switched into the summon mode.
		if (kind() == ShadowKind.AGITO && !progress.m_128441_("FusionModeVersion")) {
			// A running ritual below stage 9 that has not yet timed out recalls the old Agito
			// outright rather than switching the mode mid-ritual.
			if (progress.m_128441_("Ritual") && progress.m_128451_("Ritual") < 9 && m_9236_().m_46467_() < progress.m_128454_("RitualUntil")) { recallForFusion(); return; }
			Abilities.switchSummonMode(master, ShadowKind.AGITO);
		}
		// An unmerged Agito, or any non-ritual shadow with kind ordinal below 9 while Agito is
		// merged, is recalled at once.
		if ((kind() == ShadowKind.AGITO && !progress.m_128471_("AgitoMerged")) || (kind().ordinal() < 9 && !ritual() && progress.m_128471_("AgitoMerged"))) { recallForFusion(); return; }
		// Nue ignores gravity every tick; the other kinds have gravity turned back on.
		m_20242_(kind() == ShadowKind.NUE);
		if (specialTimer > 0) specialTimer--;
		// Once a second Mahoraga drops techniques whose last hit has expired. The loop iterates
		// over a copy of the keys so removal is safe during iteration.
		if (f_19797_ % 20 == 0 && kind() == ShadowKind.MAHORAGA) {
			long now = m_9236_().m_46467_();
			for (String key : new HashSet<>(lastHits.keySet())) if (Rules.adaptationExpired(now, lastHits.get(key))) { lastHits.remove(key); adaptation.remove(key); hits.remove(key); Abilities.fx(this, "adapt_fade"); }
		}
		// A running special or strike is cancelled and all combat state cleared when SummonCombat
		// says it should not continue, given the manual flag, whether the owner is riding, and
		// whether the aimed entity is still a valid target.
		if ((action() == 2 || action() == 3) && !SummonCombat.continueAction(f_19804_.m_135370_(MANUAL), m_6688_() == master, m_20160_(), combatTarget(master, aimedEntity()))) { animate(0, 0); f_19804_.m_135381_(AIM, -1); f_19804_.m_135381_(ATTACKING, false); strikeTarget = null; attackTimer = 0; f_19804_.m_135381_(MANUAL, false); }
		// Runs before the countdown decrement further down, which is why specialTick computes
		// remaining as actionTime - 1.
		if (action() == 2) specialTick(master);
		// Strike damage lands at the contact frame of the strike timeline.
		if (action() == 3 && actionTime == MotionTiming.strikeDuration(kind()) - MotionTiming.strikeContact(kind()) + 1) { Entity victim = strikeTarget == null ? null : ((ServerLevel) m_9236_()).m_8791_(strikeTarget); if (victim instanceof LivingEntity living && living.m_6084_() && canAttackForOwner(master, living) && m_142582_(living) && m_20280_(living) < Math.pow(kind().width + 2.1, 2)) strikeContact(living); strikeTarget = null; }
		// jumpAirborne latches once the mount leaves the ground, so the land action starts only
		// after real air time. A swimming toad also counts as landed when it falls after the leap
		// window has ended. Nue never lands.
		if (action() == 4 || jumpAirborne) { if (!m_20096_()) jumpAirborne = true; boolean splashdown = swimmingToad() && m_9236_().m_46467_() >= nextJump - 12 && m_20184_().f_82480_ <= 0; if (jumpAirborne && (m_20096_() || splashdown) && kind() != ShadowKind.NUE) { animate(6, MotionTiming.LAND); jumpAirborne = false; Abilities.fx(this, "mount_land"); if (m_6688_() instanceof ServerPlayer rider) Abilities.fx(rider, "mount_land"); } }
		// Ending an action also clears the aim and manual flags so the next action starts fresh.
		if (actionTime > 0 && --actionTime == 0) {
			// A jump action is held until the mount is back on the ground.
			if (action() == 4 && !m_20096_() && kind() != ShadowKind.NUE) actionTime = 1;
			else { f_19804_.m_135381_(ACTION, 0); f_19804_.m_135381_(AIM, -1); f_19804_.m_135381_(MANUAL, false); }
		}
		// No movement or combat while the summon animation plays.
		if (action() == 1) { m_21573_().m_26573_(); return; }
		// The boss bar title, progress and the owner's membership are refreshed every 20 ticks
		// rather than every tick. Mahoraga always shows the bar with its number of active
		// resistances.
		if (f_19797_ % 20 == 0) {
			boss.m_6456_(Component.m_237113_((contaminated ? "Ritual invalid • " : ritual() ? "Subjugation • " : "") + (kind() == ShadowKind.MAHORAGA ? "Mahoraga" : kind().title) + (kind() == ShadowKind.MAHORAGA ? " • Active resistances " + adaptation.size() : "")));
			boss.m_142711_(m_21223_() / m_21233_()); if (ritual() && variant() == 0 && kind() != ShadowKind.RABBITS || kind() == ShadowKind.MAHORAGA) boss.m_6543_(master);
		}
		// ATTACKING is set for one strike duration by strike(), so it drops back without waiting
		// for the action itself to end.
		if (attackTimer > 0 && --attackTimer == 0) f_19804_.m_135381_(ATTACKING, false);
		// Retargets every 10 ticks; target validity is still checked every tick below.
		if (f_19797_ % 10 == 0) chooseTarget(master);
		LivingEntity target = m_5448_();
		// A ridden shadow never acts on its own; the rider controls movement and specials instead.
		if (target != null && combatTarget(master, target) && !m_20160_()) {
			m_21563_().m_24960_(target, 30, 30);
			// An unridden Nue flies toward a point 3 blocks above the target by keeping 78% of its
			// old velocity and adding 0.12 along the direction to that point.
			if (!m_20160_() && kind() == ShadowKind.NUE) { m_20242_(true); Vec3 chase = target.m_20182_().m_82520_(0, 3, 0).m_82546_(m_20182_()); m_20256_(m_20184_().m_82490_(.78).m_82549_(chase.m_82541_().m_82490_(.12))); }
			else if (!m_20160_()) m_21573_().m_5624_(target, 1.15);
			// Melee reach is kind width plus 1.7, so a width of 1 gives 2.7 blocks, compared below
			// as the squared value 7.29.
			double reach = kind().width + 1.7;
			// strikeTimer only counts down while this check is reached unridden, and a strike
			// needs an idle action, reach and line of sight. Agito also needs its own range rule.
			if (!m_20160_() && --strikeTimer <= 0 && action() == 0 && m_20280_(target) < reach * reach && m_142582_(target) && (kind() != ShadowKind.AGITO || agitoTarget(master, target))) { strike(target); strikeTimer = kind() == ShadowKind.RABBITS ? 28 : kind() == ShadowKind.MAHORAGA ? 22 : 25; }
			// Specials work up to 28 blocks; the cooldown is 100 ticks for Mahoraga and 110 for
			// the others.
			if (!m_20160_() && specialTimer <= 0 && action() == 0 && m_20280_(target) < 28 * 28 && (kind() != ShadowKind.AGITO || agitoTarget(master, target))) { special(target, master); specialTimer = kind() == ShadowKind.MAHORAGA ? 100 : 110; }
		} else {
			// A target that fails the combat rules is dropped so the shadow falls back to
			// following.
			if (target != null && !combatTarget(master, target)) m_6710_(null);
			// Resets gravity the same way as the per-tick line above, for the follow path.
			m_20242_(kind() == ShadowKind.NUE);
			// A ridden shadow stops pathing. Beyond 40 blocks a non-ritual shadow teleports to a
			// fresh spawn spot near the owner, if one is found. Beyond sqrt(12), about 3.5 blocks,
			// it walks or flies back.
			if (m_20160_()) m_21573_().m_26573_();
			else if (m_20280_(master) > 40 * 40 && !ritual()) { Vec3 spot = Abilities.spawnPosition(master, kind(), variant()); if (spot != null) { m_6021_(spot.f_82479_, spot.f_82480_, spot.f_82481_); } }
			else if (m_20280_(master) > 12) { if (kind() == ShadowKind.NUE) m_20256_(master.m_20182_().m_82520_(0, 3, 0).m_82546_(m_20182_()).m_82541_().m_82490_(.25)); else m_21573_().m_5624_(master, 1.1); }
		}
	}

	/**
	 * Picks this tick's target. A ritual shadow fights the owner's side; other shadows defend the
	 * owner.
	 */
	private void chooseTarget(ServerPlayer master) {
		if (ritual()) {
			// Ritual shadows answer a recent attacker first, otherwise go for the nearest of the owner's
			// shadows or the owner, whichever is closer.
			LivingEntity attacker = m_21188_();
			// A hit within the last 60 ticks from a valid attacker that is visible within 50
			// blocks takes priority.
			if (attacker != null && f_19797_ - m_21213_() <= 60 && canAttackForOwner(master, attacker) && m_20280_(attacker) <= 50 * 50 && m_142582_(attacker)) { m_6710_(attacker); return; }
			// Otherwise the closest visible owner shadow within 22 blocks, or the owner when the
			// owner is closer and attackable, which excludes creative and spectator modes.
			LivingEntity nearest = m_9236_().m_6443_(ShadowEntity.class, m_20191_().m_82400_(22), e -> canAttackForOwner(master, e) && m_142582_(e)).stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
			if (canAttackForOwner(master, master) && (nearest == null || m_20280_(master) < m_20280_(nearest))) nearest = master;
			m_6710_(nearest); return;
		}
		// A ridden shadow holds no target, so unridden combat does not resume on its own while the
		// rider is seated.
		if (m_20160_()) { m_6710_(null); return; }
		// Priority chain: this shadow's last attacker, then the owner's last victim, then the
		// owner's last attacker, then the closest valid entity within 22 blocks. Each step only
		// runs when the previous candidate fails combatTarget.
		LivingEntity threat = m_21188_();
		if (!combatTarget(master, threat)) threat = master.m_21214_();
		if (!combatTarget(master, threat)) threat = master.m_21188_();
		if (!combatTarget(master, threat)) threat = m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(22), e -> combatTarget(master, e)).stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
		m_6710_(threat);
	}
	/**
	 * Decides whether a non-ritual shadow is involved in a fight with target. A ritual shadow is
	 * always engaged.
	 */
	private boolean engagedWith(ServerPlayer master, LivingEntity target) {
		if (ritual()) return true;
		if (target instanceof ShadowEntity s && s.ritual() && s.ownedBy(master)) return true;
		// Recent hits in either direction between the owner or this shadow and the target count,
		// using SummonCombat.recent on the timestamps.
		if (target == m_21188_() && SummonCombat.recent(f_19797_, m_21213_())) return true;
		if (target == master.m_21214_() && SummonCombat.recent(master.f_19797_, master.m_21215_())) return true;
		if (target == master.m_21188_() && SummonCombat.recent(master.f_19797_, master.m_21213_())) return true;
		// A mob counts when it is targeting the owner, this shadow, or another non-ritual shadow
		// of the same owner.
		if (target instanceof Mob mob) { LivingEntity angry = mob.m_5448_(); return angry == master || angry == this || angry instanceof ShadowEntity s && s.ownedBy(master) && !s.ritual(); }
		return false;
	}
	/**
	 * Null targets fail early; the remaining checks are handed to SummonCombat.target as separate
	 * values.
	 */
	private boolean combatTarget(ServerPlayer master, LivingEntity target) { return target != null && SummonCombat.target(target.m_6084_() && !target.m_213877_(), canAttackForOwner(master, target), m_142582_(target), m_20280_(target), engagedWith(master, target)); }
	/** Summon damage is credited to the online owner unless this is a ritual shadow. */
	boolean damageTarget(LivingEntity target, float amount) {
		// The owner is looked up on each call, so an offline owner makes damage fall back to the
		// unscaled path.
		ServerPlayer master = ownerPlayer();
		// ritualPvp marks an owner's shadow hitting that owner's ritual opponent, which
		// Balance.summonDamage may scale separately.
		boolean ritualPvp = master != null && !ritual() && target instanceof ShadowEntity s && s.ritual();
		// With an online owner and no ritual, the amount goes through Balance and the damage
		// source carries the owner. Ritual shadows and ownerless ones deal the raw amount.
		boolean hurt = master != null && !ritual() ? target.m_6469_(FateBridge.innate(this, master), Balance.summonDamage(kind(), totality(), ritualPvp, amount)) : target.m_6469_(FateBridge.innate(this), amount);
		// Hits of 20 or more play the heavy hit sound.
		if (hurt) SoundDesign.hit(this, target.m_20191_().m_82399_(), amount >= 20);
		return hurt;
	}
	/** Makes a hostile, targeting or cursedfate mob that was hit turn on this shadow. */
	private void retaliate(LivingEntity victim) {
		// Only non-shadow mobs that are hostile, already targeting something, or registered under
		// the cursedfate namespace are provoked, and only if they can attack this shadow. The
		// game-time mark 60 ticks ahead is stored in the mob's persistent data for other code to
		// read.
		if (victim instanceof Mob mob && !(mob instanceof ShadowEntity) && ((mob instanceof Enemy || mob.m_5448_() != null || ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_()).m_135827_().equals("cursedfate")) && mob.m_6779_(this))) { mob.m_6703_(this); mob.getPersistentData().m_128356_("ts_retaliate_until", m_9236_().m_46467_() + 60); mob.m_6710_(this); }
	}
	/**
	 * Damage is not dealt here; tick applies it at the contact frame to the entity stored by UUID.
	 */
	private void strike(LivingEntity target) {
		f_19804_.m_135381_(MANUAL, false);
		strikeTarget = target.m_20148_();
		f_19804_.m_135381_(AIM, target.m_19879_()); animate(3, MotionTiming.strikeDuration(kind()));
		f_19804_.m_135381_(ATTACKING, true); attackTimer = MotionTiming.strikeDuration(kind());
	}
	/**
	 * The Ox adds bonus damage from its own horizontal speed, capped at 25: at 0.5 blocks per tick
	 * it adds 17.5.
	 */
	private void strikeContact(LivingEntity target) {
		m_9236_().m_5594_(null, m_20183_(), SolbeLor.STRIKE.get(), SoundSource.HOSTILE, .65f, kind() == ShadowKind.MAHORAGA || kind() == ShadowKind.OX ? .7f : 1.05f);
		float damage = (float) m_21133_(Attributes.f_22281_);
		if (kind() == ShadowKind.OX) damage += (float) Math.min(25, m_20184_().m_165924_() * 35);
		// retaliate runs only when the hit actually hurt.
		if (damageTarget(target, damage)) retaliate(target);
		// Knockback pushes the target away from this shadow; Mahoraga's strength is 1.2 and the
		// other kinds use 0.35.
		target.m_147240_(kind() == ShadowKind.MAHORAGA ? 1.2 : .35, m_20185_() - target.m_20185_(), m_20189_() - target.m_20189_());
		Abilities.burst((ServerLevel) m_9236_(), target.m_20182_().m_82520_(0, 1, 0), 16); Abilities.fx(target, kind() == ShadowKind.TIGER ? "claws" : "impact");
	}
	/**
	 * Starts an automatic special. The special cooldown is set by the caller in tick.
	 */
	private void special(LivingEntity target, ServerPlayer master) {
		if (kind() == ShadowKind.DEER) return; // Deer has no special.
		if (!combatTarget(master, target) || m_20160_() || kind() == ShadowKind.AGITO && !agitoTarget(master, target)) return;
		f_19804_.m_135381_(MANUAL, false);
		// Aim runs from 65% of this shadow's height to the centre of the target's box, the same
		// origin specialEnd uses.
		aim(target.m_20191_().m_82399_().m_82546_(m_20182_().m_82520_(0, m_20206_() * .65, 0)));
		f_19804_.m_135381_(AIM, target.m_19879_()); animate(2, MotionTiming.SPECIAL); SoundDesign.summon(this, kind()); Abilities.fx(this, "skill_" + kind().id);
	}
	/**
	 * remaining is actionTime - 1 because the countdown in tick is applied later in the same tick;
	 * phase counts up from 1 on the first tick after the special started.
	 */
	private void specialTick(ServerPlayer master) {
		int remaining = actionTime - 1;
		int phase = MotionTiming.SPECIAL - remaining;
		if (kind() == ShadowKind.MAHORAGA) {
			// Mahoraga's special is a two-beat timeline: a ground shatter at ROCK_STOMP, then a
			// boulder launch at ROCK_KICK.
			if (phase == MotionTiming.ROCK_STOMP) { Abilities.fx(this, "ground_shatter"); m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12442_, SoundSource.HOSTILE, 1.7f, .6f); }
			// In manual mode the boulder aims along the owner's look ray, up to 48 blocks or the
			// first block. If the aimed entity's box, grown by 0.5, crosses that ray, it aims at
			// that entity's centre instead. The boulder is added only if the type created one.
			if (phase == MotionTiming.ROCK_KICK) { Vec3 origin = boulderOrigin(0); Vec3 endpoint = specialEnd(); if (f_19804_.m_135370_(MANUAL)) { Vec3 eye = master.m_146892_(), look = eye.m_82549_(master.m_20154_().m_82490_(48)); endpoint = m_9236_().m_45547_(new ClipContext(eye, look, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, master)).m_82450_(); LivingEntity aimed = aimedEntity(); if (aimed != null && aimed.m_20191_().m_82400_(.5).m_82371_(eye, endpoint).isPresent()) endpoint = aimed.m_20191_().m_82399_(); } Vec3 aim = endpoint.m_82546_(origin).m_82541_(); ShadowBoulder boulder = SolbeLor.BOULDER.get().m_20615_(m_9236_()); if (boulder != null) { boulder.launch(this, origin, aim, boulderMaterial()); m_9236_().m_7967_(boulder); } m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12314_, SoundSource.HOSTILE, 1.4f, .65f); }
			return;
		}
		if (kind() == ShadowKind.AGITO) {
			// An automatic Agito special stops doing anything once its aimed target no longer
			// meets the Agito rule; a manual one keeps going.
			if (!f_19804_.m_135370_(MANUAL) && !agitoTarget(master, aimedEntity())) return;
			// A single area blast at remaining 25 hits every visible valid entity within 6 blocks
			// for 18 and knocks it back with strength 1.4.
			if (remaining == 25) { for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(6), t -> canAttackForOwner(master, t) && m_142582_(t))) { beamDamage(target, 18.0F, ParticleTypes.f_175830_); target.m_147240_(1.4, m_20185_()-target.m_20185_(), m_20189_()-target.m_20189_()); } Abilities.fx(this, "ground_shatter"); m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 1, .65f); }
			return;
		}
		LivingEntity target = aimedEntity();
		// A manual special without an aimed entity picks the closest valid entity whose box, grown
		// by 0.9, crosses the line from eye height to specialEnd.
		if (target == null && f_19804_.m_135370_(MANUAL)) { Vec3 eye = m_20182_().m_82520_(0, m_20206_() * .65, 0), end = specialEnd(); target = m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(30), e -> canAttackForOwner(master, e) && e.m_20191_().m_82400_(.9).m_82371_(eye, end).isPresent()).stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null); }
		// Every pulse below needs a valid, visible target within 32 blocks.
		if (target == null || !canAttackForOwner(master, target) || m_20280_(target) > 32 * 32 || !m_142582_(target)) return;
		// puffs is true at remaining 35, 30, 25, 20, 15 and 10, six pulses.
		final LivingEntity hit = target; Vec3 direction = target.m_20182_().m_82546_(m_20182_()).m_82541_(); boolean puffs = remaining <= 35 && remaining >= 10 && remaining % 5 == 0;
		switch (kind()) {
			// Nue hits at remaining 30, 20 and 10 for 8, slows the target, and deals 4 to other
			// valid entities within 5 blocks of it.
			case NUE -> { if (remaining == 30 || remaining == 20 || remaining == 10) { beamDamage(target, 8.0F, ParticleTypes.f_175830_); target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 3)); for (LivingEntity near : m_9236_().m_6443_(LivingEntity.class, target.m_20191_().m_82400_(5), t -> t != hit && canAttackForOwner(master, t) && m_142582_(t))) beamDamage(near, 4.0F, ParticleTypes.f_175830_); } }
			// The toad pulls the target toward itself on each pulse and bites for 9 at remaining
			// 15.
			case TOAD -> { if (puffs) { target.m_20256_(m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(0.65).m_82520_(0, 0.15, 0)); target.f_19864_ = true; target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 4)); } if (remaining == 15) beamDamage(target, 9.0F, ParticleTypes.f_123771_); }
			// The serpent pins the target with a small upward velocity and deals 4 per pulse.
			case SERPENT -> { if (puffs) { target.m_20334_(0, .08, 0); target.f_19864_ = true; target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 4)); beamDamage(target, 4.0F, ParticleTypes.f_123765_); } }
			// The elephant pushes the target away along the line from this shadow, deals 6 per
			// pulse and extinguishes it.
			case ELEPHANT -> { if (puffs) { beamDamage(target, 6.0F, ParticleTypes.f_123769_); target.m_20256_(direction.m_82490_(0.65).m_82520_(0, .13, 0)); target.f_19864_ = true; target.m_20095_(); } }
			// At remaining 38 an unridden shadow lunges, the Ox fastest and the Tiger highest. The
			// hit at 28, plus 20 and 12 for the Tiger, needs the target within 6 blocks. The Ox
			// adds up to 20 from its speed.
			case DOGS, TIGER, OX -> { if (remaining == 38 && !m_20160_()) { m_20256_(direction.m_82490_(kind() == ShadowKind.OX ? 1.7 : 1.15).m_82520_(0, kind() == ShadowKind.TIGER ? 0.8 : 0.3, 0)); f_19864_ = true; } if ((remaining == 28 || kind() == ShadowKind.TIGER && (remaining == 20 || remaining == 12)) && m_20280_(target) < 36) { beamDamage(target, kind() == ShadowKind.OX ? 24.0F + (float) Math.min(20, m_20184_().m_165924_() * 20) : kind() == ShadowKind.TIGER ? 9.0F : 12.0F, ParticleTypes.f_123797_); Abilities.fx(target, kind() == ShadowKind.TIGER ? "claws" : "impact"); } }
			// Rabbits slow the target once at remaining 20 and, outside a ritual, also buff the
			// owner.
			case RABBITS -> { if (remaining == 20) { target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 35, 0)); if (!ritual()) master.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 45, 0)); } }
			default -> {}
		}
	}
	/** Ritual shadows may attack the owner (outside creative and spectator) and the owner's other shadows; others follow the owner's enemy rules. */
	boolean canAttackForOwner(ServerPlayer master, LivingEntity target) { return target.m_6084_() && !target.m_213877_() && (ritual() ? target == master && !master.m_7500_() && !master.m_5833_() || target instanceof ShadowEntity s && s.ownedBy(master) && !s.ritual() && s.vanishTicks == 0 : FateBridge.enemy(master, target)); }
	/**
	 * A null target fails before any range or visibility checks run.
	 */
	private boolean agitoTarget(ServerPlayer master, LivingEntity target) { return target != null && Rules.agitoAttackAllowed(target.m_6084_(), canAttackForOwner(master, target), m_142582_(target), m_20280_(target)); }
	/**
	 * The target's hurt-invulnerability counter is zeroed, so pulses a few ticks apart all land.
	 */
	private void beamDamage(LivingEntity target, float damage, SimpleParticleType particle) { target.f_19802_ = 0; if (damageTarget(target, damage)) retaliate(target); }
	/** Rider jump, available on every owned non-Rabbit mount. */
	public boolean riderJump(Player player) { if (ownedBy(player) && !ritual() && kind() != ShadowKind.RABBITS && m_6688_() == player && !FateBridge.disabled(player) && Rules.canMountJump(kind(), action(), m_20096_(), m_20069_(), m_9236_().m_46467_(), nextJump)) { nextJump = m_9236_().m_46467_() + 20; m_21573_().m_26573_(); Vec3 lead = player.m_20154_().m_82542_(1, 0, 1).m_82541_().m_82490_(kind() == ShadowKind.TOAD ? .65 : .28); if (m_9236_().f_46443_) { m_20334_(lead.f_82479_, Rules.jumpVelocity(kind()), lead.f_82481_); f_19812_ = true; } else { jumpAirborne = false; animate(4, kind() == ShadowKind.TOAD ? 36 : 22); } if (!m_9236_().f_46443_) { Abilities.fx(player, "ride_jump"); Abilities.fx(this, "mount_jump"); } return true; } return false; }
	/** Mounted special, aimed along the rider's look. */
	public boolean riderSkill(ServerPlayer player) { if (kind() == ShadowKind.DEER) return false; if (ownedBy(player) && !ritual() && m_6688_() == player && action() == 0 && specialTimer <= 0 && !FateBridge.disabled(player) && !getPersistentData().m_128471_("ts_echo")) { Vec3 eye = player.m_146892_(), end = eye.m_82549_(player.m_20154_().m_82490_(28)); LivingEntity target = m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(30), e -> FateBridge.enemy(player, e) && player.m_142582_(e) && e.m_20191_().m_82400_(.9).m_82371_(eye, end).isPresent()).stream().min(Comparator.comparingDouble(player::m_20280_)).orElse(null); f_19804_.m_135381_(MANUAL, true); f_19804_.m_135381_(AIM, target == null ? -1 : target.m_19879_()); aim(player.m_20154_()); animate(2, MotionTiming.SPECIAL); specialTimer = kind() == ShadowKind.MAHORAGA ? 160 : 100; SoundDesign.summon(this, kind()); Abilities.fx(this, "skill_" + kind().id); if (kind() == ShadowKind.RABBITS) player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 45, 0)); if (target != null) m_6710_(target); return true; } return false; }
	/** Healer kinds heal their owner on use; other owned shadows are mounted. */
	@Override protected InteractionResult m_6071_(Player player, InteractionHand hand) {
		// Right-clicking an owned healer kind without sneaking heals the owner. The client returns
		// success at once, and the off hand is consumed so one click does not heal twice.
		if (Healing.isHealer(kind()) && !player.m_6144_() && !ritual() && ownedBy(player) && m_6084_() && vanishTicks == 0 && action() != 1 && !getPersistentData().m_128471_("ts_echo")) {
			if (m_9236_().f_46443_) return InteractionResult.SUCCESS; if (hand != InteractionHand.MAIN_HAND) return InteractionResult.CONSUME;
			// With NoCooldown set the cooldown is neither checked nor consumed. A full-health
			// owner, or one still on cooldown, falls through to the mounting code below.
			if (player instanceof ServerPlayer healedBy) { if (!FateBridge.equipped(healedBy) || FateBridge.disabled(healedBy)) return InteractionResult.FAIL; long now = m_9236_().m_46467_(); CompoundTag data = Progress.data(healedBy); boolean noCooldown = CursedfateModVariables.MapVariables.get(m_9236_()).NoCooldown; if ((noCooldown ? 0 : Healing.remaining(data, now)) == 0 && healedBy.m_21223_() < healedBy.m_21233_()) { if (!noCooldown) Healing.consume(data, now); healedBy.m_5634_(Healing.HEALTH); healedBy.m_21195_(MobEffects.f_19614_); healedBy.m_21195_(MobEffects.f_19615_); m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, .65f, 1.2f); return InteractionResult.CONSUME; } }
		}
		// Rabbits, ritual shadows, foreign players, shadows that are dying, vanishing, summoning
		// or already ridden, and echoes all use the default interaction.
		if (kind() == ShadowKind.RABBITS || ritual() || !ownedBy(player) || !m_6084_() || vanishTicks != 0 || m_20160_() || action() == 1 || getPersistentData().m_128471_("ts_echo")) return super.m_6071_(player, hand);
		// Mounting cancels any strike or special and clears target and pathing, so the shadow does
		// not keep fighting under the rider.
		if (!m_9236_().f_46443_ && player.m_7998_(this, true)) { if (action() == 2 || action() == 3) animate(0, 0); f_19804_.m_135381_(MANUAL, false); f_19804_.m_135381_(AIM, -1); f_19804_.m_135381_(ATTACKING, false); strikeTarget = null; attackTimer = 0; m_6710_(null); m_21573_().m_26573_(); Abilities.fx(player, kind() == ShadowKind.NUE ? "ride_nue" : kind() == ShadowKind.SERPENT ? "ride_serpent" : "ride_ground"); }
		// Success on the client, consume on the server.
		return InteractionResult.m_19078_(m_9236_().f_46443_);
	}
	/**
	 * One passenger at most, and only the owning player outside rituals and rabbits.
	 */
	@Override protected boolean m_7310_(Entity passenger) { return m_20197_().isEmpty() && passenger instanceof Player && ownedBy(passenger) && !ritual() && kind() != ShadowKind.RABBITS; }
	/**
	 * Only an owning player steers; other passengers give no control.
	 */
	@Override public LivingEntity m_6688_() { return m_146895_() instanceof Player player && ownedBy(player) ? player : null; }
	/**
	 * The passenger offset is the seat surface height minus 0.4.
	 */
	@Override public double m_6048_() { return Rules.seatSurface(kind(), totality()) - .4; }
	@Override protected void m_19956_(Entity passenger, Entity.MoveFunction move) {
		// Does nothing for an entity that is not a passenger.
		if (!m_20363_(passenger)) return;
		// The seat offset sideways and back is given in body space and turned by the current yaw.
		Vec3 seat = new Vec3(Rules.seatSide(kind()), 0, -Rules.seatBack(kind())).m_82524_((float) Math.toRadians(-m_146908_()));
		// rideLift raises the seat along with the current action's visual motion.
		move.m_20372_(passenger, m_20185_() + seat.f_82479_, m_20186_() + Rules.seatSurface(kind(), totality()) - .75 + rideLift(1), m_20189_() + seat.f_82481_);
	}
	/**
	 * Strafe input is halved. Only Nue gets vertical input: looking down gives positive pitch and
	 * so a descending input, scaled by how hard the rider presses forward.
	 */
	@Override protected Vec3 m_274312_(Player player, Vec3 movement) { return new Vec3(player.f_20900_ * .5, kind() == ShadowKind.NUE ? -Math.sin(Math.toRadians(player.m_146909_())) * Math.abs(player.f_20902_) : 0, player.f_20902_); }
	/**
	 * Ridden speed is the movement attribute times 2.6 for Nue and 1.35 for the others.
	 */
	@Override protected float m_245547_(Player player) { return (float) m_21133_(Attributes.f_22279_) * (kind() == ShadowKind.NUE ? 2.6F : 1.35F); }
	/**
	 * The body, body rotation and head follow the rider's yaw, and the pitch follows at a quarter
	 * of the rider's.
	 */
	@Override protected void m_274498_(Player player, Vec3 input) { super.m_274498_(player, input); m_146922_(player.m_146908_()); f_20883_ = m_146908_(); f_20885_ = m_146908_(); m_146926_(player.m_146909_() * .25F);
		m_21573_().m_26573_(); if (kind() == ShadowKind.NUE) m_20242_(true); }
	/**
	 * The swimming toad and the ridden Nue replace normal travel with their own velocity model;
	 * everything else uses the default.
	 */
	@Override public void m_7023_(Vec3 input) {
		if (swimmingToad() && m_6688_() instanceof Player player) {
			if (m_6109_()) {
				// Diagonal input is normalised, so strafing forward is not faster than straight
				// ahead.
				Vec3 drive = new Vec3(player.f_20900_*.65, 0, player.f_20902_); if (drive.m_82556_() > 1) drive = drive.m_82541_();
				Vec3 wish = drive.m_82524_((float)Math.toRadians(-player.m_146908_())).m_82490_(Rules.TOAD_SWIM_SPEED);
				// riderJump sets nextJump 20 ticks ahead, so leaping holds for the first 8 ticks
				// after a jump.
				boolean leaping = m_9236_().m_46467_() < nextJump - 12;
				Vec3 motion = m_20184_(); double y = Rules.toadSwimVertical(motion.f_82480_, m_204036_(FluidTags.f_13131_), leaping);
				// Steering moves 20% toward the wished velocity per tick, or only 6% mid-leap so
				// the jump arc is kept.
				motion = new Vec3(motion.f_82479_+(wish.f_82479_-motion.f_82479_)*(leaping ? 0.06 : 0.2), y, motion.f_82481_+(wish.f_82481_-motion.f_82481_)*(leaping ? 0.06 : 0.2));
				// Fall distance is reset each tick, so the toad takes no fall damage from water
				// leaps.
				m_20256_(motion); m_6478_(MoverType.SELF, motion); m_267651_(false); f_19789_ = 0;
			}
			return;
		}
		if (kind() == ShadowKind.NUE && m_6688_() instanceof Player player) {
			m_20242_(true);
			if (m_6109_()) {
				// During the jump action Nue climbs at 0.65. Otherwise it climbs or dives by
				// pitch, scaled by forward input and 0.9.
				double y = action() == 4 ? .65 : -Math.sin(Math.toRadians(player.m_146909_()))*Math.abs(player.f_20902_)*.9;
				Vec3 target = new Vec3(player.f_20900_*.6, 0, player.f_20902_ * Math.cos(Math.toRadians(player.m_146909_())))
						.m_82524_((float) Math.toRadians(-player.m_146908_())).m_82490_(Rules.NUE_FLIGHT_SPEED);
				// Velocity moves 22% of the way toward the target velocity each tick, which
				// smooths flight.
				Vec3 motion = m_20184_().m_165921_(new Vec3(target.f_82479_, y, target.f_82481_), .22);
				m_20256_(motion); m_6478_(MoverType.SELF, motion); m_267651_(false);
			}
			return;
		}
		super.m_7023_(input);
	}

	// ------------------------------------------------------------------ combat, adaptation and recall

	@Override public boolean m_6469_(DamageSource source, float amount) {
		// Damage is handled only on the server; invulnerable sources are rejected before any
		// ritual or adaptation bookkeeping.
		if (m_9236_().f_46443_ || m_6673_(source)) return false;
		// A shadow acting as the direct damage entity counts as the attacker even when the source
		// names someone else as its cause.
		Entity attacker = source.m_7640_() instanceof ShadowEntity ? source.m_7640_() : source.m_7639_();
		// No friendly fire between the owner's own shadows and the owner, except against a ritual shadow.
		if (!ritual() && attacker != null && (ownedBy(attacker) || attacker instanceof ShadowEntity s && Objects.equals(owner, s.owner) && !s.ritual())) return false;
		// Any attacker that is neither the owner nor one of the owner's own non-ritual shadows
		// spoils the ritual, both on this entity and in the owner's progress.
		if (ritual() && attacker != null && !ownedBy(attacker) && !(attacker instanceof ShadowEntity s && Objects.equals(owner, s.owner) && !s.ritual())) {
			contaminated = true; ServerPlayer p = ownerPlayer(); if (p != null) Progress.data(p).m_128379_("RitualTainted", true);
		}
		// Sources in the excluded damage type tag skip adaptation entirely.
		if (kind() == ShadowKind.MAHORAGA && !source.m_269533_(DamageTypeTags.f_268738_)) {
			// The key is the damage type id, or the message id when there is none. Innate damage
			// from an attacker with player variables is split by its technique, such as
			// "cursedfate:innate/" followed by the technique.
			String technique = source.m_269150_().m_203543_().map(k -> k.m_135782_().toString()).orElse(source.m_19385_());
			CursedfateModVariables.PlayerVariables variables = attacker == null ? null : FateBridge.vars(attacker);
			if (variables != null && technique.equals("cursedfate:innate")) technique += "/" + variables.Technique;
			long now = m_9236_().m_46467_();
			// A first hit counts as seen now. A stale key is reset before this hit is counted, so
			// counting starts again from one.
			long lastSeen = lastHits.getOrDefault(technique, now);
			if (Rules.adaptationExpired(now, lastSeen)) { adaptation.remove(technique); hits.remove(technique); }
			lastHits.put(technique, now);
			// The reduction uses the rank before this hit; the hit that earns a new rank is still
			// reduced at the old one.
			int level = adaptation.getOrDefault(technique, 0); amount *= 1 - Rules.resistance(level);
			int count = hits.merge(technique, 1, Integer::sum);
			// Resistance adapts every fourth hit of the same technique, up to five ranks.
			if (count % 4 == 0 && level < 5) {
				adaptation.put(technique, level + 1); f_19804_.m_135381_(TURNS, turns() + 1);
				m_9236_().m_5594_(null, m_20183_(), SolbeLor.ADAPT.get(), SoundSource.HOSTILE, 2, .9f + level * .035f);
				Abilities.fx(this, "adapt");
				ServerPlayer p = ownerPlayer(); if (p != null) p.m_5661_(Component.m_237113_("The wheel turns — " + technique + " resistance: " + Math.round(Rules.resistance(level + 1) * 100) + "%"), true);
			}
		}
		// The amount passed on has already been reduced by any adaptation resistance.
		boolean hurt = super.m_6469_(source, amount);
		// A ritual shadow hit by one of the owner's shadows records it as its attacker.
		if (hurt && ritual() && attacker instanceof ShadowEntity attackerShadow && Objects.equals(owner, attackerShadow.owner) && !attackerShadow.ritual()) m_6703_(attackerShadow);
		return hurt;
	}

	/**
	 * Death frees the summon slot before any other effect.
	 */
	@Override public void m_6667_(DamageSource source) {
		if (!m_9236_().f_46443_) SummonSlots.release(this);
		if (!m_9236_().f_46443_) {
			ServerPlayer current = ownerPlayer();
			// Without an online owner or with a stale generation the death has no further effect.
			if (current == null || Progress.data(current).m_128451_("Generation" + kind().ordinal()) != generation) { boss.m_7706_(); super.m_6667_(source); return; }
		}
		// Each dying rabbit lowers the living count, never below zero. Only the last one ends the
		// swarm and goes on to the recovery and ritual handling below.
		if (!m_9236_().f_46443_ && kind() == ShadowKind.RABBITS && !getPersistentData().m_128471_("ts_echo")) { ServerPlayer swarmOwner = ownerPlayer(); if (swarmOwner != null) { CompoundTag data = Progress.data(swarmOwner); int left = Math.max(0, data.m_128451_("RabbitLiving") - 1); data.m_128405_("RabbitLiving", left); if (left > 0) { boss.m_7706_(); super.m_6667_(source); return; } data.m_128379_("RabbitSwarmActive", false); } }
		// Recovery is reported for any non-ritual, non-echo shadow that dies with its owner
		// online.
		if (!m_9236_().f_46443_ && !ritual() && !getPersistentData().m_128471_("ts_echo")) { ServerPlayer defeatedOwner = ownerPlayer(); if (defeatedOwner != null) ShadowRecovery.defeated(defeatedOwner, kind()); }
		if (!m_9236_().f_46443_ && ritual()) {
			ServerPlayer master = ownerPlayer(); Entity killer = source.m_7639_();
			// Taming needs an online owner, an untainted ritual, and a killer that is the owner,
			// one of the owner's non-ritual shadows, or no one, which counts as the owner.
			if (master != null && !contaminated && !Progress.data(master).m_128471_("RitualTainted") && (ownedBy(killer == null ? this : killer) || killer instanceof ShadowEntity s && s.ownedBy(master) && !s.ritual())) {
				// Success tames the kind, ends the ritual and raises the generation, which makes
				// every shadow of the old generation vanish on its next tick. Variants other than
				// 0 do not count, except for rabbits.
				if (variant() == 0 || kind() == ShadowKind.RABBITS) { Progress.tame(master, kind()); Progress.data(master).m_128473_("Ritual"); Abilities.fx(master, "tame_success"); Abilities.fx(this, "tame_seal"); Progress.data(master).m_128405_("Generation" + kind().ordinal(), generation + 1); master.m_5661_(Component.m_237113_(kind().title + " tamed!" + (Progress.tamed(master, ShadowKind.AGITO) ? " Agito is available in the wheel's center." : "")), false); }
			} else if (master != null && (variant() == 0 || kind() == ShadowKind.RABBITS)) { master.m_5661_(Component.m_237113_("Ritual failed: outside interference invalidates taming. Only your own shadows may assist."), false); Progress.data(master).m_128473_("Ritual"); Progress.data(master).m_128405_("Generation" + kind().ordinal(), generation + 1); }
		}
		// Every branch clears the boss bar before the normal death.
		boss.m_7706_(); super.m_6667_(source);
	}

	/**
	 * Idempotent: a second call while vanishing does nothing. The slot is freed at once, while
	 * discarding waits for the dismiss countdown in tick.
	 */
	public void vanish() { if (m_9236_().f_46443_ || vanishTicks != 0) return; SummonSlots.release(this); vanishTicks = MotionTiming.DISMISS; animate(5, MotionTiming.DISMISS); m_21573_().m_26573_(); m_6710_(null); strikeTarget = null; m_20153_(); boss.m_7706_(); Abilities.fx(this, "shadow_dissolve"); Abilities.burst((ServerLevel) m_9236_(), m_20182_(), 12); }

	/** Turns this shadow into a short-lived echo. */
	public void makeGardenEcho() { lifetime = 130; getPersistentData().m_128379_("ts_echo", true); m_6593_(Component.m_237113_("Garden Echo • " + kind().title)); }
	/**
	 * For a removal that counts as discard, the summon slot is freed, and a current-generation
	 * Agito clears the merged flag. Any removal clears the boss bar.
	 */
	@Override public void m_142687_(Entity.RemovalReason reason) { if (!m_9236_().f_46443_ && reason.m_146965_()) SummonSlots.release(this); if (!m_9236_().f_46443_ && kind() == ShadowKind.AGITO && reason.m_146965_()) { ServerPlayer p = ownerPlayer(); if (p != null && Progress.data(p).m_128451_("Generation" + kind().ordinal()) == generation) Progress.data(p).m_128379_("AgitoMerged", false); } boss.m_7706_(); super.m_142687_(reason); }
	/**
	 * The shadow never despawns by distance; lifetime and vanish control its removal.
	 */
	@Override public boolean m_6785_(double distance) { return false; }
	/**
	 * Empty, so nothing is dropped through this path on death.
	 */
	@Override protected void m_6668_(DamageSource source) {}
	/**
	 * Always false, so falls never hurt the shadow.
	 */
	@Override public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

	// ------------------------------------------------------------------ data, rendering

	@Override public void m_7380_(CompoundTag tag) {
		// The owner is written only when set, so loading a shadow without an owner leaves it
		// ownerless and the first tick vanishes it.
		super.m_7380_(tag); if (owner != null) tag.m_128362_("Owner", owner);
		tag.m_128405_("Kind", kind().ordinal()); tag.m_128379_("Ritual", ritual()); tag.m_128405_("Variant", variant()); tag.m_128405_("Generation", generation); tag.m_128405_("Life", lifetime);
		tag.m_128379_("Contaminated", contaminated); tag.m_128405_("Turns", turns());
		// The three adaptation maps are stored as separate compounds keyed by technique string.
		CompoundTag ad = new CompoundTag(), h = new CompoundTag(); adaptation.forEach(ad::m_128405_); hits.forEach(h::m_128405_); tag.m_128365_("Adaptation", ad); tag.m_128365_("Hits", h);
		CompoundTag lt = new CompoundTag(); lastHits.forEach(lt::m_128356_); tag.m_128365_("AdaptationTimes", lt);
	}
	@Override public void m_7378_(CompoundTag tag) {
		// Kind is clamped to 0..10 and the dog variant to at most 1 before the rest of the state
		// is read.
		super.m_7378_(tag); owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null; f_19804_.m_135381_(OWNER, Optional.ofNullable(owner)); f_19804_.m_135381_(KIND, Math.min(10, Math.max(0, tag.m_128451_("Kind")))); f_19804_.m_135381_(RITUAL, tag.m_128471_("Ritual")); f_19804_.m_135381_(VARIANT, kind() == ShadowKind.DOGS ? Math.min(1, tag.m_128451_("Variant")) : tag.m_128451_("Variant"));
		// A saved dog with variant 2 is brought back to plain dog health, attack and name.
		if (kind() == ShadowKind.DOGS && tag.m_128451_("Variant") == 2) { m_21051_(Attributes.f_22276_).m_22100_(kind().health); m_21051_(Attributes.f_22281_).m_22100_(kind().attack); m_21153_(Math.min(m_21223_(), m_21233_())); m_6593_(Component.m_237113_(kind().title)); }
		f_19804_.m_135381_(TURNS, tag.m_128451_("Turns")); generation = tag.m_128451_("Generation"); lifetime = tag.m_128451_("Life"); contaminated = tag.m_128471_("Contaminated");
		// Rabbits always get their health from Balance and have no armour or knockback resistance,
		// whatever was saved.
		if (kind() == ShadowKind.RABBITS) { m_21051_(Attributes.f_22276_).m_22100_(Balance.rabbitHealth()); m_21051_(Attributes.f_22284_).m_22100_(0); m_21051_(Attributes.f_22278_).m_22100_(0); m_21153_(Math.min(m_21223_(), m_21233_())); }
		// Saves without AdaptationTimes drop the saved ranks and counts, because without times
		// they could never expire.
		CompoundTag ad = tag.m_128469_("Adaptation"), h = tag.m_128469_("Hits"); ad.m_128431_().forEach(k -> adaptation.put(k, ad.m_128451_(k))); h.m_128431_().forEach(k -> hits.put(k, h.m_128451_(k))); CompoundTag lt = tag.m_128469_("AdaptationTimes"); lt.m_128431_().forEach(k -> lastHits.put(k, lt.m_128454_(k))); if (!tag.m_128441_("AdaptationTimes")) { adaptation.clear(); hits.clear(); } m_6210_();
	}
	/**
	 * The spawn packet comes from Forge's NetworkHooks helper.
	 */
	@Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

	/**
	 * Returns the GeckoLib cache created with the entity.
	 */
	@Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

	/**
	 * A single body controller with a 4-tick transition.
	 */
	@Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(new AnimationController<>(this, "body", 4, state -> {
			// A dead shadow plays defeat; any other action code plays its clip once and holds the
			// last frame.
			String action = !m_6084_() ? "defeat" : switch (action()) { case 1 -> "summon"; case 2 -> "special"; case 3 -> "attack"; case 4 -> "jump"; case 5 -> "dismiss"; case 6 -> "land"; default -> null; };
			// Gait speed scaling applies only to ground locomotion without an action; swimming,
			// flying and action clips play at normal speed.
			double gaitBase = action == null && kind() != ShadowKind.NUE && !swimmingToad() ? Rules.gaitRate(kind(), visualSpeed, visualRunning) : 1.0;
			state.getController().setAnimationSpeed(gaitBase);
			// The looping clip is chosen by medium first (swimming toad, then Nue), then by gait.
			// A ridden shadow uses the mounted version of that clip.
			String maneuver = swimmingToad() ? movingGait() ? "swim" : "float" : kind() == ShadowKind.NUE ? movingGait() ? "flight_cruise" : "flight_hover" : movingGait() ? (runningGait() ? "run" : "walk") : "idle"; if (m_20160_()) maneuver = "mounted_" + maneuver;
			return state.setAndContinue(action != null ? RawAnimation.begin().thenPlayAndHold(action) : RawAnimation.begin().thenLoop(maneuver));
		}));
	}
}
