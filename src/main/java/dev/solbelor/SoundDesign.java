/*
 * Server-side sound cues for abilities, hits, domains and summons. Each cue is throttled per
 * entity: gate stores the next allowed game time under a key built from the cue name in the
 * entity's persistent data. play then emits the sound at a position in the PLAYERS category. For
 * cast and release, the pitch falls by 0.10 for each step of the ability index.
 */
package dev.solbelor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class SoundDesign {
    /**
     * This id is looked up in the sound registry on every call; when the lookup yields null, play
     * does nothing.
     */
    public static final String DOMAIN_VOICE = "cursedfate:gojosdomaintart";

    /**
     * Returns true when no time has been recorded yet, or when the recorded time has been reached;
     * with readyAt 104, now 103 gives false and now 104 gives true.
     */
    public static boolean due(boolean recorded, long now, long readyAt) {
        return !recorded || now >= readyAt;
    }

    /**
     * Refuses on the client. Each cue name has its own key, so cues do not block each other. For
     * example, a cast at game time 1000 stores 1004, so casts at 1001 to 1003 are refused and a
     * cast at 1004 plays.
     */
    private static boolean gate(Entity entity, String id, int cooldown) {
        if (entity.m_9236_().f_46443_) return false;
        CompoundTag data = entity.getPersistentData();
        String key = "solbelor_audio_" + id;
        long now = entity.m_9236_().m_46467_();
        if (!due(data.m_128441_(key), now, data.m_128454_(key))) return false;
        // The time is written only when the cue is allowed, so refused calls never push the wait
        // further out.
        data.m_128356_(key, now + cooldown);
        return true;
    }

    public static void play(Level level, Vec3 pos, SoundEvent event, float volume, float pitch) {
        if (!level.f_46443_ && event != null)
            level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, event, SoundSource.PLAYERS, volume, pitch);
    }

    public static void cast(Entity source, int ability) {
        // Pitch example: ability 5 gives 1.45 - 0.50 = 0.95.
        if (gate(source, "cast", 4)) play(source.m_9236_(), source.m_20182_(),
                SoundEvents.f_215750_, 0.4F, 1.45F - ability * 0.10F);
    }

    public static void release(Entity source, int ability) {
        if (gate(source, "release", 4)) play(source.m_9236_(), source.m_20182_(),
                SoundEvents.f_11862_, 0.55F, 1.55F - ability * 0.10F);
    }

    public static void flight(Entity source, int phase) {
        // Only phases 12, 24, 36 and so on can play, and the 12-tick gate also stops two plays in
        // the same window; phase 0 never plays.
        if (phase > 0 && phase % 12 == 0 && gate(source, "flight", 12))
            play(source.m_9236_(), source.m_20182_(),
                    SoundEvents.f_12404_, 0.18F, 1.15F);
    }

    public static void hit(Entity source, Vec3 pos, boolean solid) {
        if (gate(source, "hit", 4)) {
            play(source.m_9236_(), pos, SoundEvents.f_12313_,
                    solid ? 0.65F : 0.40F, solid ? 0.70F : 1.20F);
            // Solid hits layer a second, lower sound on top of the first.
            if (solid) play(source.m_9236_(), pos,
                    SoundEvents.f_11913_, 0.35F, 0.70F);
        }
    }

    public static void block(Entity source, Vec3 pos) {
        if (gate(source, "block", 4)) play(source.m_9236_(), pos,
                SoundEvents.f_12442_, 0.45F, 0.85F);
    }

    public static void domainVoice(Entity source) {
        // This cue has no gate, so it plays on every call.
        play(source.m_9236_(), source.m_20182_(), ForgeRegistries.SOUND_EVENTS
                .getValue(new net.minecraft.resources.ResourceLocation(DOMAIN_VOICE)), 1.0F, 1.0F);
    }

    public static void domainReady(Entity source) {
        if (gate(source, "domain_ready", 40)) play(source.m_9236_(), source.m_20182_(),
                SoundEvents.f_11736_, 0.60F, 0.60F);
    }

    public static void domainClose(Entity source) {
        if (gate(source, "domain_close", 20)) play(source.m_9236_(), source.m_20182_(),
                SoundEvents.f_11738_, 0.50F, 0.70F);
    }

    public static void summon(Entity source, ShadowKind kind) {
        if (!gate(source, "summon", 12)) return;
        // The switch expression covers every ShadowKind constant; adding a kind to the enum makes
        // this fail to compile until the new kind gets a case.
        SoundEvent voice = switch (kind) {
            case DOGS, TIGER -> SoundEvents.f_12619_;
            case NUE, AGITO -> SoundEvents.f_12089_;
            case TOAD -> SoundEvents.f_215697_;
            case SERPENT -> SoundEvents.f_12230_;
            case ELEPHANT -> SoundEvents.f_12278_;
            case RABBITS -> SoundEvents.f_12354_;
            case DEER -> SoundEvents.f_144243_;
            case OX -> SoundEvents.f_12361_;
            case MAHORAGA -> SoundEvents.f_12009_;
        };
        // Rabbits play at 0.30 volume, all other kinds at 0.65; Mahoraga plays at pitch 0.65, all
        // other kinds at 0.90.
        play(source.m_9236_(), source.m_20182_(), voice,
                kind == ShadowKind.RABBITS ? 0.30F : 0.65F,
                kind == ShadowKind.MAHORAGA ? 0.65F : 0.90F);
    }

    private SoundDesign() {}
}
