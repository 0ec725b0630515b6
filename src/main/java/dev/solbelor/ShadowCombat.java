/*
 * Runs a melee combo as a state machine kept in the player's persistent NBT under keys that start
 * with ts_. start checks the gates, pays the cost, and records the ability, mode, a tick countdown
 * and a target. tick, run once per player, counts that countdown down and applies hits at fixed
 * ages. An uppercut (ability 3, mode 3) stores ts_air_target and ts_air_until, which opens an
 * aerial kick follow-up (ability 4) that start moves the player into. That kick stores
 * ts_slam_target, and tick calls impact when that target reports m_20096_. cancel clears the keys,
 * and comboRecovery sets a shared recovery time for abilities 3 and 4.
 */
package dev.solbelor;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ShadowCombat {
    /**
     * A follow-up is open only while the stored air target still resolves to a living enemy and
     * ts_air_until has not passed; the >= comparison means the last tick of the window still
     * counts.
     */
    public static boolean hasFollowup(ServerPlayer player) {
        return target(player, "ts_air_target") != null && player.getPersistentData().m_128454_("ts_air_until") >= player.m_9236_().m_46467_();
    }
    /**
     * Picks the nearest of the entities in the player's box grown by 4.5 that pass
     * FateBridge.enemy, m_142582_, an m_20280_ limit of 20.25 (4.5 squared, matching the box
     * growth), and a score above .45 between the normalized offset from m_146892_ and m_20154_. It
     * returns null when no entity qualifies.
     */
    private static LivingEntity acquire(ServerPlayer player) {
        return player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(4.5), candidate -> FateBridge.enemy(player, candidate)
                && player.m_20280_(candidate) <= 20.25 && player.m_142582_(candidate)
                && candidate.m_20191_().m_82399_().m_82546_(player.m_146892_()).m_82541_().m_82526_(player.m_20154_()) > .45)
                .stream().min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
    }

    public static void start(ServerPlayer player, int ability, int mode) {
        CompoundTag d = player.getPersistentData();
        // A follow-up needs ability 4 and an open air window, and it bypasses the check further
        // down that blocks a start while ts_combo_ticks is still positive.
        boolean followup = ability == 4 && hasFollowup(player);
        LivingEntity pursuitTarget = followup ? target(player, "ts_air_target") : acquire(player);
        // The recovery gate blocks every start. A running combo blocks every start except a
        // follow-up.
        if (!Rules.comboReady(player.m_9236_().m_46467_(), d.m_128454_("ts_combo_recovery_until")) || (d.m_128451_("ts_combo_ticks") > 0 && !followup)) return;
        // Barrages may start with no target; tick then returns early on each tick until the
        // countdown runs out. An uppercut cannot start without a target.
        boolean uppercut = ability == 3 && mode == 3; if (uppercut && pursuitTarget == null) return;
        Vec3 jumpEnd = followup ? airPosition(player, pursuitTarget) : null;
        // If none of the eight spots around the target is free, the follow-up aborts before any
        // payment.
        if (followup && jumpEnd == null) return;
        // Payment comes after every gate, so a rejected start costs nothing.
        if (!FateBridge.pay(player, Rules.combatCost(ability, mode, followup))) return; SoundDesign.release(player, ability);
        // The old ts_combo_target is removed so that a combo with no target never reuses a
        // previous one.
        d.m_128405_("ts_combo", ability); d.m_128405_("ts_combo_mode", mode); d.m_128405_("ts_combo_ticks", MotionTiming.COMBO); d.m_128473_("ts_combo_target");
        if (pursuitTarget != null) { d.m_128362_("ts_combo_target", pursuitTarget.m_20148_()); player.m_21335_(pursuitTarget); }
        d.m_128379_("ts_air_kick", followup);
        if (followup) {
            // The air keys are cleared so the window cannot trigger a second kick, and shared
            // recovery begins at once.
            d.m_128473_("ts_air_until"); d.m_128473_("ts_air_target"); comboRecovery(player);
            // Example: with the target one block along +x from jumpEnd, atan2(0, 1) gives 0
            // degrees, and subtracting 90 gives a yaw of -90.
            float yaw = (float) (Math.toDegrees(Math.atan2(pursuitTarget.m_20189_() - jumpEnd.f_82481_, pursuitTarget.m_20185_() - jumpEnd.f_82479_)) - 90);
            player.m_8999_(player.m_284548_(), jumpEnd.f_82479_, jumpEnd.f_82480_, jumpEnd.f_82481_, yaw, 25);
            player.m_20256_(Vec3.f_82478_); player.f_19789_ = 0; Abilities.fx(player, "aerial_kick");
            Network.focus(player, pursuitTarget);
        } else {
            String effect = ability == 3 ? "punch_barrage" : "kick_barrage";
            // Mode 0 keeps the base name, mode 1 adds _flow, and any higher mode adds _chant; for
            // example, ability 4 with mode 1 gives kick_barrage_flow.
            if (mode == 1) effect += "_flow"; else if (mode >= 2) effect += "_chant";
            Abilities.fx(player, uppercut ? "uppercut" : effect);
            if (uppercut) Network.focus(player, pursuitTarget);
            // Odd modes (1 and 3) lunge, except the uppercut. The player gets a flattened facing
            // vector scaled to .65 with .12 added upward.
            if ((mode & 1) != 0 && !uppercut) { player.m_20256_(player.m_20154_().m_82542_(1, 0, 1).m_82541_().m_82490_(.65).m_82520_(0, .12, 0)); player.f_19864_ = true; }
        }
        // A follow-up sets no ability cooldown here, because comboRecovery has already set
        // cooldowns for both 3 and 4.
        if (!followup) FateBridge.cooldown(player, ability, Balance.cooldown(ability, uppercut));
    }
    private static Vec3 airPosition(ServerPlayer player, LivingEntity target) {
        // The facing is flattened to the horizontal; if that leaves too short a vector, +z is used
        // instead.
        Vec3 forward = target.m_20154_().m_82542_(1, 0, 1).m_82541_(); if (forward.m_82556_() < .5) forward = new Vec3(0, 0, 1);
        // Tries eight directions 45 degrees apart, starting from the target's facing, each 1.7
        // blocks out and .5 up. The first spot that passes every check wins; for example,
        // direction 2 rotates by a quarter turn.
        for (int direction = 0; direction < 8; direction++) {
            Vec3 destination = target.m_20182_().m_82549_(forward.m_82524_(direction * (float) Math.PI / 4). m_82490_(1.7)).m_82520_(0, .5, 0);
            // The player's box is shifted by the offset to the destination, so the checks test the
            // space the player would occupy there.
            AABB area = player.m_20191_().m_82383_(destination.m_82546_(player.m_20182_()));
            if (player.m_9236_().m_46805_(BlockPos.m_274446_(destination)) && player.m_9236_().m_6857_().m_61937_(BlockPos.m_274446_(destination))
                    && player.m_9236_().m_45756_(player, area) && !player.m_9236_().m_46855_(area)) return destination;
        }
        return null;
    }
    /**
     * Resolves the UUID stored under key. It returns null when the key is absent, when the entity
     * is not a LivingEntity, when m_6084_ fails, or when it is no longer an enemy.
     */
    private static LivingEntity target(ServerPlayer player, String key) { CompoundTag d = player.getPersistentData();
        if (!d.m_128403_(key)) return null; var found = player.m_284548_().m_8791_(d.m_128342_(key)); return found instanceof LivingEntity living && living.m_6084_() && FateBridge.enemy(player, living) ? living : null; }
    /**
     * active is read before the keys are removed, so cinematic_end plays only if a combo or an air
     * window was running.
     */
    public static void cancel(ServerPlayer p) { CompoundTag d = p.getPersistentData(); boolean active = d.m_128451_("ts_combo_ticks") > 0 || d.m_128403_("ts_air_target");
        for (String key : new String[]{"ts_combo_ticks", "ts_combo_target", "ts_air_target", "ts_air_until", "ts_slam_target", "ts_slam_until"}) d.m_128473_(key);
        if (active) Abilities.fx(p, "cinematic_end"); }
    /**
     * Order per tick: cancel on failure, then the air hold, then the slam, then the combo
     * countdown.
     */
    public static void tick(ServerPlayer p) { CompoundTag d = p.getPersistentData(); if (!p.m_6084_() || FateBridge.disabled(p)) { cancel(p); return; }
        long time = p.m_9236_().m_46467_(); LivingEntity air = target(p, "ts_air_target");
        // While the window runs, the target is held with .72 upward while more than 48 ticks
        // remain, then with .08.
        if (air != null) { if (time > d.m_128454_("ts_air_until")) { d.m_128473_("ts_air_target"); Abilities.fx(p, "cinematic_end"); }
            else { air.m_20334_(0, d.m_128454_("ts_air_until") - time > 48 ? .72 : .08, 0); air.f_19864_ = true; air.f_19789_ = 0; } }
        // A stored air id that no longer resolves clears both air keys and ends the cinematic.
        if (air == null && d.m_128403_("ts_air_target")) { d.m_128473_("ts_air_target"); d.m_128473_("ts_air_until"); Abilities.fx(p, "cinematic_end"); }
        LivingEntity falling = target(p, "ts_slam_target");
        // The slam fires impact once, when the target reports m_20096_. Otherwise it is dropped
        // after the 65-tick limit set at the kick.
        if (falling != null) { if (falling.m_20096_()) { impact(p, falling); d.m_128473_("ts_slam_target"); } else if (time > d.m_128454_("ts_slam_until")) d.m_128473_("ts_slam_target"); }
        // age uses the value before the decrement, so the first tick after start has age 0.
        // Example: with COMBO at 40, ticks of 40 gives age 0.
        int ticks = d.m_128451_("ts_combo_ticks"); if (ticks <= 0) return; d.m_128405_("ts_combo_ticks", ticks - 1); int age = MotionTiming.COMBO - ticks;
        // A missing target still consumes the tick, so the countdown ends on schedule.
        int ability = d.m_128451_("ts_combo"), mode = d.m_128451_("ts_combo_mode"); LivingEntity target = target(p, "ts_combo_target"); if (target == null) return;
        // The aerial kick holds both bodies until AERIAL. At AERIAL it deals 10, drives the target
        // down at -2.8 and arms the slam for 65 ticks.
        if (d.m_128471_("ts_air_kick")) { if (age < MotionTiming.AERIAL) { p.m_20334_(0, .08, 0); p.f_19864_ = true; p.f_19789_ = 0; target.m_20334_(0, .08, 0); target.f_19864_ = true; }
            if (age == MotionTiming.AERIAL) { hit(p, target, 10); target.m_20334_(0, -2.8, 0); target.f_19864_ = true; comboRecovery(p); Abilities.fx(p, "aerial_contact"); d.m_128362_("ts_slam_target", target.m_20148_()); d.m_128356_("ts_slam_until", time + 65); Abilities.fx(target, "slam_trail"); p.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false)); } }
        else if (ability == 3 && mode == 3) { if (age < MotionTiming.UPPERCUT) { target.m_20334_(0, .08, 0); target.f_19864_ = true; } if (age == MotionTiming.UPPERCUT) { hit(p, target, 14); target.m_20334_(0, 1.15, 0); target.f_19864_ = true; Abilities.fx(p, "uppercut_contact"); d.m_128362_("ts_air_target", target.m_20148_()); d.m_128356_("ts_air_until", time + Rules.AIR_WINDOW); d.m_128405_("ts_combo_ticks", 0); FateBridge.openKickFollowup(p); p.m_5661_(Component.m_237113_("§dAIR FOLLOW-UP §f• Kick within 3 seconds"), true); Abilities.fx(target, "uppercut_hit"); } }
        else if (p.m_142582_(target) && p.m_20280_(target) < 36 && MotionTiming.barrageContact(age)) { dealHit(p, target, FateBridge.barrageDamage(p, ability, mode));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 3, false, false)); if (age == 28) target.m_147240_(ability == 4 ? 1.25 : .7, p.m_20185_() - target.m_20185_(), p.m_20189_() - target.m_20189_()); Abilities.fx(target, "melee_shockwave"); } }
    private static void hit(ServerPlayer p, LivingEntity target, float amount) { dealHit(p, target, FateBridge.combatDamage(p, amount)); }
    /**
     * f_19802_ is reset to 0 before damage is applied. Amounts of 16 or more choose the other
     * sound, at pitch .8 instead of 1.15.
     */
    private static void dealHit(ServerPlayer p, LivingEntity target, float amount) { target.f_19802_ = 0; target.m_6469_(FateBridge.innate(p), amount); p.m_21335_(target); Abilities.burst(p.m_284548_(), target.m_20191_().m_82399_(), 5);
        p.m_9236_().m_5594_(null, target.m_20183_(), amount >= 16 ? SoundEvents.f_12314_ : SoundEvents.f_12316_, SoundSource.PLAYERS, .55F, amount >= 16 ? .8F : 1.15F); }
    /**
     * Writes the same recovery end time that start checks, and puts abilities 3 and 4 on a
     * cooldown of matching length.
     */
    private static void comboRecovery(ServerPlayer player) { player.getPersistentData().m_128356_("ts_combo_recovery_until", player.m_9236_().m_46467_() + Rules.COMBO_RECOVERY); FateBridge.cooldown(player, 3, Rules.COMBO_RECOVERY); FateBridge.cooldown(player, 4, Rules.COMBO_RECOVERY); }
    /**
     * Starts recovery, deals 14 to the victim, plays debris particles, then hits other enemies
     * within the victim's box grown by 4 that pass m_142582_, dealing 5 each with knockback.
     */
    private static void impact(ServerPlayer player, LivingEntity victim) { comboRecovery(player); hit(player, victim, 14); Abilities.fx(victim, "ground_shatter"); Abilities.fx(player, "slam_contact"); player.m_9236_().m_5594_(null, victim.m_20183_(), SoundEvents.f_11913_,
        SoundSource.PLAYERS, 1.7F, .65F);
        // four rings of sixteen debris bursts, widening by one block per ring
        for (int i = 0; i < 64; i++) { double angle = i * Math.PI / 8; double distance = 1 + i / 16; Vec3 point = victim.m_20182_().m_82520_(Math.cos(angle) * distance, .1, Math.sin(angle) * distance);
        // Particles spawn only where the block under the point fails m_60795_. Because i / 16 is
        // integer division, each ring uses a single distance.
        BlockState state = player.m_9236_().m_8055_(BlockPos.m_274446_(point).m_7495_()); if (!state.m_60795_()) player.m_284548_().m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), point.f_82479_, point.f_82480_, point.f_82481_, 5, .25, .5, .25, .18); }
        for (LivingEntity other : player.m_9236_().m_6443_(LivingEntity.class, victim.m_20191_().m_82400_(4), e -> e != victim && FateBridge.enemy(player, e) && player.m_142582_(e)))
        { other.m_6469_(FateBridge.innate(player), FateBridge.combatDamage(player, 5)); other.m_147240_(.8, victim.m_20185_() - other.m_20185_(), victim.m_20189_() - other.m_20189_()); } }
}
