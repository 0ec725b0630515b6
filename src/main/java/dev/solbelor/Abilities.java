/*
 * Turns the six ability numbers passed to cast into the wheel, recall, the two melee arts,
 * Mahoraga and the garden domain, and keeps per-player state in persistent tags prefixed "ts_" and
 * in Progress data. The wheel is a two-step exchange: openWheel stores a mode, a random token and
 * an expiry, and select accepts one matching answer before the expiry. summon and spawnEcho both
 * place new shadows through spawnPosition and configure. The garden opens through the Cursed Fate
 * procedure; domainTick drives it until its deadline or until its barrier entity is gone.
 * layGarden records overwritten blocks in GARDENS, and closeDomain puts them back and clears every
 * ts_domain key.
 */
package dev.solbelor;

import cursedfate.entity.DomainExpansionEntityEntity;
import cursedfate.procedures.StartDomainExpansionProcedure;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The six Ten Shadows abilities: the wheel, recall, the two melee arts, Mahoraga and the Chimera Shadow Garden. */
public final class Abilities {
    /**
     * Original block states overwritten by each player's garden, keyed by player UUID in insertion
     * order; place fills it during layGarden and closeDomain removes and restores a player's
     * entry. It lives only in this static map, not in the player's tags.
     */
    private static final Map<UUID, Map<BlockPos, BlockState>> GARDENS = new HashMap<>();

    private Abilities() {}

    /**
     * Forwards a named client effect for the entity to Network.effect; summon, recall-free paths
     * and the garden all use the same string ids.
     */
    public static void fx(Entity entity, String id) { Network.effect(entity, id); }
    /**
     * Sends count particles of one fixed type centred on pos, with offsets .35, .45, .35 and a
     * speed of .02.
     */
    public static void burst(ServerLevel level, Vec3 pos, int count) { level.m_8767_(ParticleTypes.f_123765_, pos.f_82479_, pos.f_82480_, pos.f_82481_, count, .35, .45, .35, .02); }

    /** The player's live shadows in the player's level. */
    public static List<ShadowEntity> shadows(ServerPlayer player) {
        List<ShadowEntity> own = new ArrayList<>();
        // Scans every entity of the player's server level and keeps owned ShadowEntity instances
        // that pass m_6084_; ritual shadows and garden echoes are included, so callers filter them
        // out as needed.
        for (Entity entity : player.m_284548_().m_8583_()) if (entity instanceof ShadowEntity shadow && shadow.m_6084_() && shadow.ownedBy(player)) own.add(shadow);
        return own;
    }
    /**
     * Garden echoes carry the persistent "ts_echo" flag; summon ignores them when checking for
     * duplicates and closeDomain removes them.
     */
    private static boolean echo(ShadowEntity shadow) { return shadow.getPersistentData().m_128471_("ts_echo"); }

    public static void cast(ServerPlayer player, int ability) {
        // A disabled player or a locked ability ends the cast before any cost or cooldown is
        // checked.
        if (FateBridge.disabled(player) || !FateBridge.unlocked(player, ability)) return;
        // Looked up only for ability 5, so that a press while a tamed Mahoraga is out can recall
        // him.
        ShadowEntity mahoraga = ability == 5 ? tamedMahoraga(player) : null;
        // A cast goes on if the ability is ready, or if ability 4 has a pending combat followup,
        // or if a tamed Mahoraga is out to be recalled; the last two bypass the cooldown.
        if (!FateBridge.ready(player, ability) && !(ability == 4 && ShadowCombat.hasFollowup(player)) && mahoraga == null) return;
        int mode = Rules.mode(ability, FateBridge.mode(player));
        switch (ability) {
            case 1 -> openWheel(player, mode);
            case 2 -> recall(player);
            case 3, 4 -> ShadowCombat.start(player, ability, mode);
            // A second press while Mahoraga is out vanishes him; otherwise SummonSequence starts
            // at step 0, which the tests show as a kneel before he appears.
            case 5 -> { if (mahoraga != null) mahoraga.vanish(); else SummonSequence.begin(player, 0); }
            // The "ts_domain" flag makes ability 6 a toggle between opening and closing the
            // garden.
            case 6 -> { if (player.getPersistentData().m_128471_("ts_domain")) closeDomain(player); else openDomain(player); }
            default -> {}
        }
    }

    // ------------------------------------------------------------------ 1: Shadow Menagerie
    private static void openWheel(ServerPlayer player, int mode) {
        CompoundTag data = player.getPersistentData();
        data.m_128405_("ts_wheel_mode", mode);
        // A random token ties the later select to this particular opening; a forged or stale
        // answer with another token is refused.
        data.m_128356_("ts_wheel_token", player.m_217043_().m_188505_());
        // The opening expires 600 ticks later, 30 seconds at 20 ticks per second.
        data.m_128356_("ts_wheel_expiry", player.m_9236_().m_46467_() + 600);
        Network.sync(player, true);
    }

    /** The wheel's answer: one per opening, with the token of that opening. */
    public static void select(ServerPlayer player, int kind, long token) {
        CompoundTag data = player.getPersistentData();
        // Refuses when the technique is not equipped, when no opening is pending, when the expiry
        // has passed, when the token differs, or when kind is outside 0 to 9; for example token +
        // 1 or kind 10 both return here without summoning.
        if (!FateBridge.equipped(player) || !data.m_128441_("ts_wheel_expiry") || player.m_9236_().m_46467_() > data.m_128454_("ts_wheel_expiry")
                || data.m_128454_("ts_wheel_token") != token || kind < 0 || kind > 9) return;
        // Removing the expiry makes the opening single-use, because a second select with the same
        // token then fails the presence check above.
        data.m_128473_("ts_wheel_expiry");
        // The mode comes from the tag stored at opening time, not from the player's current
        // setting.
        summon(player, ShadowKind.byId(kind), data.m_128451_("ts_wheel_mode"));
    }

    /** Summons a tamed kind, or starts the subjugation ritual of an untamed one. */
    public static void summon(ServerPlayer player, ShadowKind kind, int mode) {
        boolean tamed = Progress.tamed(player, kind);
        CompoundTag data = Progress.data(player);
        // Agito cannot be subjugated by ritual, so an untamed Agito returns with no message and no
        // cost.
        if (!tamed && kind == ShadowKind.AGITO) return;
        if (tamed) {
            if (!ShadowRecovery.check(player, kind)) return;
            // The duplicate check skips ritual shadows and garden echoes, so an echo of a kind
            // does not block summoning that kind.
            if (shadows(player).stream().anyMatch(s -> s.kind() == kind && !s.ritual() && !echo(s))) { player.m_5661_(Component.m_237113_(kind.title + " is already summoned."), true); return; }
            if (!SummonSlots.canSummon(player, kind)) { player.m_5661_(Component.m_237113_("Recall a summon first: three types maximum."), true); return; }
        } else if (data.m_128441_("Ritual")) { player.m_5661_(Component.m_237113_("Finish the active ritual first."), true); return; }
        // The cost is paid only after every refusal above, so a refused summon spends nothing; a
        // failed payment stops here.
        if (!FateBridge.pay(player, Rules.summonCost(kind, mode))) return;
        if (tamed) switchSummonMode(player, kind);
        else { data.m_128405_("Ritual", kind.ordinal()); data.m_128356_("RitualUntil", player.m_9236_().m_46467_() + 12000); data.m_128473_("RitualTainted"); }
        // Tamed kinds take their count from Rules.summonCount; untamed Dogs come as 2, untamed
        // Rabbits as Balance.rabbitCount(true), anything else as 1. spawned counts only the
        // entities the level accepted.
        int count = tamed ? Rules.summonCount(kind, mode) : kind == ShadowKind.DOGS ? 2 : kind == ShadowKind.RABBITS ? Balance.rabbitCount(true) : 1, spawned = 0;
        for (int variant = 0; variant < count; variant++) {
            Vec3 spot = spawnPosition(player, kind, variant);
            ShadowEntity shadow = spot == null ? null : SolbeLor.SHADOW.get().m_20615_(player.m_284548_());
            // A variant with no free spot or no created entity is skipped, and the loop goes on
            // with the rest.
            if (shadow == null) continue;
            shadow.m_7678_(spot.f_82479_, spot.f_82480_, spot.f_82481_, player.m_146908_(), 0);
            // The generation counter for the kind ("Generation" plus its ordinal) is handed to
            // each shadow; cleanup raises it, as the tests check.
            shadow.configure(player, kind, !tamed, variant, data.m_128451_("Generation" + kind.ordinal()), mode);
            if (player.m_284548_().m_7967_(shadow)) spawned++;
        }
        // The swarm is told how many rabbits actually spawned, which can be fewer than count.
        if (kind == ShadowKind.RABBITS) RabbitSwarm.begin(player, spawned, mode, !tamed);
        // Summoning a tamed Mahoraga puts ability 5 on a 1200-tick cooldown, yet a press can still
        // recall him through the bypass in cast.
        if (tamed && kind == ShadowKind.MAHORAGA) FateBridge.cooldown(player, 5, 1200);
        player.m_9236_().m_5594_(null, player.m_20183_(), SolbeLor.SUMMON.get(), SoundSource.PLAYERS, 1, kind == ShadowKind.MAHORAGA ? .7f : 1);
        fx(player, "summon");
        Network.sync(player, false);
    }

    /** Agito is the fusion of the nine: summoning it or one of them switches which side stays out. */
    public static void switchSummonMode(ServerPlayer player, ShadowKind kind) {
        // Mahoraga leaves the fusion state untouched.
        if (kind == ShadowKind.MAHORAGA) return;
        CompoundTag data = Progress.data(player);
        data.m_128405_("FusionModeVersion", 1);
        // AgitoMerged is true only after summoning Agito; spawnEcho reads it and makes no echoes
        // while it is set.
        data.m_128379_("AgitoMerged", kind == ShadowKind.AGITO);
    }

    /** A free spot on the ground around the player, spread by variant; Mahoraga emerges behind the player. */
    public static Vec3 spawnPosition(ServerPlayer player, ShadowKind kind, int variant) {
        Level level = player.m_9236_();
        // Integer division puts variants 0 to 7 on the same ring and pushes each further group of
        // eight out by .6; for width 1 and variant 9, the distance is 2 + 1 + 1 * .6 = 3.6.
        double distance = 2 + kind.width + variant / 8 * .6;
        // Each variant turns a further 137.5 degrees so a group fans out around the player;
        // Mahoraga starts 180 degrees round, behind the player.
        float yaw = player.m_146908_() + (kind == ShadowKind.MAHORAGA ? 180 : 0) + variant * 137.5f;
        for (int attempt = 0; attempt < 8; attempt++) {
            // Each of the eight attempts turns a further 45 degrees, so together they go once
            // round the circle at that distance.
            Vec3 spot = player.m_20182_().m_82549_(new Vec3(0, 0, distance).m_82524_((float) Math.toRadians(-yaw - attempt * 45)));
            // Heights run from 2 above down to 3 below the player's floored y, so the highest
            // fitting spot is taken first.
            for (int dy = 2; dy >= -3; dy--) {
                double y = Math.floor(player.m_20186_()) + dy;
                AABB box = new AABB(spot.f_82479_ - kind.width / 2, y, spot.f_82481_ - kind.width / 2, spot.f_82479_ + kind.width / 2, y + kind.height, spot.f_82481_ + kind.width / 2);
                BlockPos below = BlockPos.m_274446_(new Vec3(spot.f_82479_, y - 1, spot.f_82481_));
                // Accepted when the kind's box has no collision, the block under it is not air,
                // and that block lies inside the world border.
                if (level.m_45756_(null, box) && !level.m_8055_(below).m_60795_() && level.m_6857_().m_61937_(below)) return new Vec3(spot.f_82479_, y, spot.f_82481_);
            }
        }
        // All 48 candidates failed; every caller treats null as no spawn.
        return null;
    }

    // ------------------------------------------------------------------ 2: Return to Shadow, 5: Mahoraga's recall
    private static void recall(ServerPlayer player) {
        List<ShadowEntity> chosen = shadows(player);
        // Without sneaking, only the nearest shadow whose box, grown by .5, meets the 32-block
        // look ray is chosen; while sneaking, every owned shadow is a candidate.
        if (!player.m_6144_()) {
            Vec3 eye = player.m_146892_(), end = eye.m_82549_(player.m_20154_().m_82490_(32));
            chosen = chosen.stream().filter(s -> s.m_20191_().m_82400_(.5).m_82371_(eye, end).isPresent())
                    .min(Comparator.comparingDouble(player::m_20280_)).map(List::of).orElse(List.of());
        }
        for (ShadowEntity shadow : chosen) {
            // Rules.dismissible decides from whether the shadow is not in a ritual and whether it
            // is in action 2 or 3; the tests show a ritual shadow is never recalled.
            if (!Rules.dismissible(!shadow.ritual(), shadow.action() == 2 || shadow.action() == 3)) continue;
            shadow.vanish();
            // Recalling rabbits switches the swarm flag off.
            if (shadow.kind() == ShadowKind.RABBITS) Progress.data(player).m_128379_("RabbitSwarmActive", false);
        }
        // The 10-tick cooldown applies even when nothing was recalled.
        FateBridge.cooldown(player, 2, 10);
    }

    /** The player's tamed Mahoraga while he is out: a press then recalls him for free. */
    private static ShadowEntity tamedMahoraga(ServerPlayer player) {
        if (!Progress.tamed(player, ShadowKind.MAHORAGA)) return null;
        // A ritual Mahoraga does not count, so during his ritual a press does not recall him.
        return shadows(player).stream().filter(s -> s.kind() == ShadowKind.MAHORAGA && !s.ritual()).findFirst().orElse(null);
    }

    // ------------------------------------------------------------------ 6: Chimera Shadow Garden
    private static void openDomain(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        double x = player.m_20185_(), y = player.m_20186_(), z = player.m_20189_();
        // Checked before paying, so a refusal here costs nothing.
        if (DomainInterop.blocksExpansion(level, x, y, z, player)) { player.m_5661_(Component.m_237113_("Another domain's barrier stands here."), true); return; }
        if (!FateBridge.pay(player, 2400)) return;
        CompoundTag data = player.getPersistentData();
        // The domain id is written before the procedure runs, and the procedure receives the
        // player.
        data.m_128359_("DomainID", DomainInterop.ID);
        StartDomainExpansionProcedure.execute(level, x, y, z, player);
        // If no owned, live barrier entity turns up near the spot, the 2400 CE is refunded through
        // a negative payment and no ts_domain key is written, so the ability stays ready.
        if (domains(player, new Vec3(x, y, z)).isEmpty()) { FateBridge.pay(player, -2400); return; }
        data.m_128379_("ts_domain", true);
        // The garden closes 700 ticks after opening, 35 seconds.
        data.m_128356_("ts_domain_until", level.m_46467_() + 700);
        // The centre is stored so domainTick and closeDomain look for the barrier at the opening
        // spot, not at wherever the player has moved.
        data.m_128347_("ts_domain_x", x); data.m_128347_("ts_domain_y", y); data.m_128347_("ts_domain_z", z);
        SoundDesign.domainVoice(player);
        level.m_5594_(null, player.m_20183_(), SolbeLor.DOMAIN_OPEN.get(), SoundSource.PLAYERS, 1, 1);
        fx(player, "domain");
    }

    private static Vec3 centre(CompoundTag data) { return new Vec3(data.m_128459_("ts_domain_x"), data.m_128459_("ts_domain_y"), data.m_128459_("ts_domain_z")); }
    private static List<DomainExpansionEntityEntity> domains(ServerPlayer player, Vec3 centre) {
        // Live barrier entities owned by the player inside a box grown by DOMAIN_RADIUS around the
        // centre.
        return player.m_284548_().m_6443_(DomainExpansionEntityEntity.class, new AABB(centre, centre).m_82400_(Rules.DOMAIN_RADIUS), d -> d.m_6084_() && DomainInterop.ownedBy(d, player));
    }

    public static void domainTick(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // Does nothing unless a garden is open.
        if (!data.m_128471_("ts_domain")) return;
        ServerLevel level = player.m_284548_();
        long now = level.m_46467_();
        Vec3 centre = centre(data);
        List<DomainExpansionEntityEntity> domain = domains(player, centre);
        // Closes when the deadline has passed or when the barrier entity is gone.
        if (now > data.m_128454_("ts_domain_until") || domain.isEmpty()) { closeDomain(player); return; }
        // Waits until DomainInterop.ready reports the barrier ready; until then nothing is laid,
        // bound or healed.
        if (!DomainInterop.ready(domain.get(0), player)) return;
        // The first ready tick records its time, so the ground is laid only once per opening, as
        // the key stays until closeDomain removes it.
        if (!data.m_128441_("ts_domain_ready")) { data.m_128356_("ts_domain_ready", now); SoundDesign.domainReady(player); layGarden(player, level, centre); }
        // Every interval below counts from this ready time and assumes one call per tick, so a
        // skipped tick skips that step.
        long age = now - data.m_128454_("ts_domain_ready");
        List<LivingEntity> enemies = level.m_6443_(LivingEntity.class, new AABB(centre, centre).m_82400_(Rules.DOMAIN_RADIUS),
                e -> FateBridge.enemy(player, e) && Rules.inside(e.m_20238_(centre)));
        // DomainRules.echoSpawnCount decides from the position in a 140-tick cycle how many echoes
        // to spawn on this tick.
        for (int echo = DomainRules.echoSpawnCount(age % 140); echo > 0; echo--) spawnEcho(player, level, enemies);
        // Every 20 ticks, enemies inside get f_19597_ for 30 ticks at amplifier 4, which outlasts
        // the interval, and owned non-ritual shadows inside that are hurt heal 5 percent of their
        // maximum, 5 points for a maximum of 100.
        if (age % 20 == 0) {
            for (LivingEntity enemy : enemies) enemy.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 4));
            for (ShadowEntity shadow : shadows(player)) if (!shadow.ritual() && Rules.inside(shadow.m_20238_(centre)) && shadow.m_21223_() < shadow.m_21233_()) { shadow.m_5634_(shadow.m_21233_() * .05F); fx(shadow, "heal"); }
        }
        // Every 60 ticks the garden effect and drone sound replay.
        if (age % 60 == 0) { fx(player, "garden"); level.m_5594_(null, player.m_20183_(), SolbeLor.DOMAIN.get(), SoundSource.PLAYERS, 1, 1); }
    }

    /** Floors the ground inside the radius and rings it with a wall three blocks high, remembering what was there. */
    private static void layGarden(ServerPlayer player, ServerLevel level, Vec3 centre) {
        Map<BlockPos, BlockState> replaced = GARDENS.computeIfAbsent(player.m_20148_(), id -> new LinkedHashMap<>());
        // The floor goes one block below the block holding the centre.
        BlockPos ground = BlockPos.m_274446_(centre).m_7495_();
        int r = (int) Rules.DOMAIN_RADIUS;
        // The square runs one block past the radius on each side so the wall ring fits inside it.
        for (int dx = -r - 1; dx <= r + 1; dx++) for (int dz = -r - 1; dz <= r + 1; dz++) {
            double d = dx * dx + dz * dz;
            // Rules.inside is given the squared distance dx * dx + dz * dz.
            if (Rules.inside(d)) place(level, replaced, ground.m_7918_(dx, 0, dz), SolbeLor.FLOOR.get().m_49966_());
            // A wall column rises 1 to 3 blocks where the distance lies within .5 of the radius;
            // with dx equal to the radius and dz 0, the gap is 0, so that spot gets a wall.
            if (Math.abs(Math.sqrt(d) - Rules.DOMAIN_RADIUS) < .5) for (int h = 1; h <= 3; h++) place(level, replaced, ground.m_7918_(dx, h, dz), SolbeLor.WALL.get().m_49966_());
        }
    }
    /**
     * putIfAbsent keeps the first state seen, so a position set twice is restored to what stood
     * there before the garden, not to floor.
     */
    private static void place(ServerLevel level, Map<BlockPos, BlockState> replaced, BlockPos pos, BlockState state) { replaced.putIfAbsent(pos, level.m_8055_(pos)); level.m_46597_(pos, state); }

    private static void spawnEcho(ServerPlayer player, ServerLevel level, List<LivingEntity> enemies) {
        if (Progress.data(player).m_128471_("AgitoMerged")) return;
        List<ShadowKind> kinds = new ArrayList<>();
        // Candidates are kinds with ordinal below 9 that are tamed and have a free slot; with
        // none, no echo spawns.
        for (ShadowKind kind : ShadowKind.values()) if (kind.ordinal() < 9 && Progress.tamed(player, kind) && SummonSlots.canSummon(player, kind)) kinds.add(kind);
        if (kinds.isEmpty()) return;
        ShadowKind kind = kinds.get(player.m_217043_().m_188503_(kinds.size()));
        // With enemies present, the echo appears beside the first enemy, offset along x by 1.5
        // plus half its width; otherwise it uses spawnPosition around the player.
        Vec3 spot = enemies.isEmpty() ? spawnPosition(player, kind, 0) : enemies.get(0).m_20182_().m_82520_(1.5 + kind.width / 2, 0, 0);
        ShadowEntity shadow = spot == null ? null : SolbeLor.SHADOW.get().m_20615_(level);
        if (shadow == null) return;
        shadow.m_7678_(spot.f_82479_, spot.f_82480_, spot.f_82481_, player.m_146908_(), 0);
        // Echoes are configured as non-ritual, variant 0, mode 0, with the kind's current
        // generation.
        shadow.configure(player, kind, false, 0, Progress.data(player).m_128451_("Generation" + kind.ordinal()), 0);
        shadow.makeGardenEcho();
        level.m_7967_(shadow);
    }

    public static void closeDomain(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // Makes a repeat close a no-op, so the paths in cast and domainTick cannot run it twice.
        if (!data.m_128471_("ts_domain")) return;
        ServerLevel level = player.m_284548_();
        // The barrier is asked to stop through its "forcestopdomain" tag.
        for (DomainExpansionEntityEntity domain : domains(player, centre(data))) domain.getPersistentData().m_128379_("forcestopdomain", true);
        Map<BlockPos, BlockState> replaced = GARDENS.remove(player.m_20148_());
        // Puts each recorded state back; a player with no laid garden has no entry and nothing is
        // restored.
        if (replaced != null) replaced.forEach(level::m_46597_);
        for (ShadowEntity shadow : shadows(player)) if (echo(shadow)) shadow.m_146870_();
        // Keys are copied first so removing them does not disturb the key set being iterated;
        // every ts_domain key, including ts_domain_ready, goes, so the next opening lays its
        // garden afresh.
        for (String key : new HashSet<>(data.m_128431_())) if (key.startsWith("ts_domain")) data.m_128473_(key);
        SoundDesign.domainClose(player);
        // The 2400-tick cooldown applies however the garden ends.
        FateBridge.cooldown(player, 6, 2400);
        fx(player, "cinematic_end");
    }
}
