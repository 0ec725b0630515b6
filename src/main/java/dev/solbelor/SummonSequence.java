/*
 * Runs the Mahoraga summon ritual as state stored in the owner's persistent data. begin checks the
 * preconditions, then sets a pending flag, a due time 100 ticks ahead and the start position. tick
 * must then run on each server tick: it draws a widening particle ring, plays cues at fixed
 * elapsed ticks, cancels on movement or a lost precondition, and summons once the due time is
 * reached. cancel clears the pending flag.
 */
package dev.solbelor;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/** Mahoraga summon ritual: presentation and deployment. */
public final class SummonSequence {
    /**
     * The checks run in order and each one returns silently or with a message, so nothing is
     * written to data unless all of them pass.
     */
    public static void begin(ServerPlayer owner, int mode) {
        if (!FateBridge.unlocked(owner, 5)) return;
        // Once Mahoraga is tamed, ShadowRecovery.check must also pass.
        if (Progress.tamed(owner, ShadowKind.MAHORAGA) && !ShadowRecovery.check(owner, ShadowKind.MAHORAGA)) return;
        CompoundTag data = owner.getPersistentData();
        // The pending flag stops a second ritual from starting while one is running.
        if (data.m_128471_("ts_maho_pending")) return;
        if (Abilities.shadows(owner).stream().anyMatch(s -> s.kind() == ShadowKind.MAHORAGA)) return;
        if (Progress.tamed(owner, ShadowKind.MAHORAGA) && !SummonSlots.canSummon(owner, ShadowKind.MAHORAGA)) {
            owner.m_5661_(Component.m_237113_("Recall a summon first: three types maximum."), true);
            return; // never start the five-second ritual when the release would be denied on arrival
        }
        CompoundTag progress = Progress.data(owner);
        // Before taming, any "Ritual" entry in progress data blocks the start.
        if (!Progress.tamed(owner, ShadowKind.MAHORAGA) && progress.m_128441_("Ritual")) {
            owner.m_5661_(Component.m_237113_("Finish the active ritual first."), true);
            return;
        }
        CursedfateModVariables.PlayerVariables vars = FateBridge.vars(owner);
        double cost = Rules.summonCost(ShadowKind.MAHORAGA, 0);
        // A missing vars object always refuses. Otherwise the CE comparison is skipped whenever
        // owner.m_7500_() is true.
        if (vars == null || !owner.m_7500_() && vars.CursedEnegry < cost) {
            owner.m_5661_(Component.m_237113_("Mahoraga requires " + (int) cost + " CE."), true);
            return;
        }
        SoundDesign.cast(owner, 5);
        data.m_128379_("ts_maho_pending", true);
        // The due time is the current game time plus 100; the mode is always stored as 0 here,
        // whatever mode was passed in.
        data.m_128356_("ts_maho_at", owner.m_9236_().m_46467_() + 100L);
        data.m_128405_("ts_maho_mode", 0);
        // The start X and Z are stored so that tick can measure horizontal drift from them.
        data.m_128347_("ts_maho_x", owner.m_20185_());
        data.m_128347_("ts_maho_z", owner.m_20189_());
        owner.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 65, 0, false, false));
        Abilities.fx(owner, "mahoraga_ritual");
        owner.m_5661_(Component.m_237113_("§6§lWITH THIS TREASURE, I SUMMON…"), false);
    }

    public static void cancel(ServerPlayer owner) {
        CompoundTag data = owner.getPersistentData();
        // The end effect is sent only if a ritual was actually pending, so repeated cancels do not
        // replay it.
        if (data.m_128471_("ts_maho_pending")) Abilities.fx(owner, "cinematic_end");
        data.m_128473_("ts_maho_pending");
    }

    public static void tick(ServerPlayer owner) {
        CompoundTag data = owner.getPersistentData();
        if (!data.m_128471_("ts_maho_pending")) return;
        double dx = owner.m_20185_() - data.m_128459_("ts_maho_x");
        double dz = owner.m_20189_() - data.m_128459_("ts_maho_z");
        // dx² + dz² > 9 means the owner moved more than 3 blocks horizontally, and height is
        // ignored; for example, a drift of 2 and 2.5 gives 4 + 6.25 = 10.25, which cancels.
        if (!owner.m_6084_() || !FateBridge.equipped(owner) || FateBridge.disabled(owner) || dx * dx + dz * dz > 9.0) {
            cancel(owner);
            return;
        }
        long remaining = data.m_128454_("ts_maho_at") - owner.m_9236_().m_46467_();
        // At begin, remaining is 100 and elapsed is 0; one tick later, remaining is 99 and elapsed
        // is 1.
        long elapsed = 100L - remaining;
        if (elapsed % 5L == 0L) {
            // Every 5 ticks a ring of 24 particles spaced π/12 apart is drawn. Its radius grows
            // from 0.8 at elapsed 0 to 3.3 at elapsed 100, and it turns 0.035 rad per tick.
            double radius = 0.8 + elapsed * 0.025;
            for (int i = 0; i < 24; i++) {
                double angle = Math.PI * i / 12.0 + elapsed * 0.035;
                owner.m_284548_().m_8767_(ParticleTypes.f_123762_, owner.m_20185_() + Math.cos(angle) * radius,
                        owner.m_20186_() + 0.08, owner.m_20189_() + Math.sin(angle) * radius, 1, 0, 0.04, 0, 0.01);
            }
        }
        // These cues fire only on exact elapsed values, so a tick that is skipped misses its cue.
        if (elapsed == 35L || elapsed == 70L)
            owner.m_9236_().m_5594_(null, owner.m_20183_(), SoundEvents.f_12376_, SoundSource.PLAYERS,
                    0.8F, elapsed == 35L ? 0.65F : 0.85F);
        if (elapsed == 90L)
            owner.m_9236_().m_5594_(null, owner.m_20183_(), SoundEvents.f_11700_, SoundSource.PLAYERS,
                    1.4F, 0.6F);
        // The pending flag is cleared before summoning, so a summon that fails ends the ritual
        // instead of retrying. The arrival effect is chosen only if a Mahoraga shadow exists
        // afterwards.
        if (owner.m_9236_().m_46467_() >= data.m_128454_("ts_maho_at")) {
            data.m_128473_("ts_maho_pending");
            Abilities.summon(owner, ShadowKind.MAHORAGA, data.m_128451_("ts_maho_mode"));
            Abilities.fx(owner, Abilities.shadows(owner).stream().anyMatch(s -> s.kind() == ShadowKind.MAHORAGA)
                    ? "mahoraga_arrive" : "cinematic_end");
        }
    }
}
