/*
 * Tracks which shadow kinds hold a player's summon slots, in an "ActiveShadows" progress tag keyed
 * by the entity's UUID string, where each entry holds the kind ordinal and a generation. Entries
 * whose generation no longer matches the player's "Generation<kind>" counter are pruned whenever
 * the tag is read. Slot masks set the bit 1 << ordinal for each kind and are handed to
 * Balance.canSummon.
 */
package dev.solbelor;

import java.util.HashSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Per-player summon slots, stored in the player's progress data. */
public final class SummonSlots {
    /**
     * Creates the tag on first use. The keys are copied into a HashSet so entries can be removed
     * while iterating.
     */
    private static CompoundTag members(ServerPlayer owner) {
        CompoundTag data = Progress.data(owner);
        if (!data.m_128441_("ActiveShadows")) data.m_128365_("ActiveShadows", new CompoundTag());
        CompoundTag active = data.m_128469_("ActiveShadows");
        for (String uuid : new HashSet<>(active.m_128431_())) {
            CompoundTag member = active.m_128469_(uuid);
            // An entry recorded at Generation 2 is dropped once the player's counter for that kind
            // reaches 3.
            if (member.m_128451_("Generation") != data.m_128451_("Generation" + member.m_128451_("Kind")))
                active.m_128473_(uuid);
        }
        return active;
    }

    /**
     * Kinds with ordinals 0 and 2 give the mask 0b101, which is 5.
     */
    public static int activeMask(ServerPlayer owner) {
        int mask = 0;
        CompoundTag active = members(owner);
        for (String uuid : active.m_128431_()) mask |= 1 << active.m_128469_(uuid).m_128451_("Kind");
        // Live, non-ritual shadows of the current generation also occupy their kind's slot.
        for (Entity entity : owner.m_284548_().m_8583_())
            if (entity instanceof ShadowEntity shadow && shadow.m_6084_() && !shadow.ritual()
                    && shadow.action() != 5 && shadow.ownedBy(owner) && shadow.currentGeneration(owner))
                mask |= 1 << shadow.kind().ordinal();
        return mask;
    }

    /**
     * This passes true as the third argument to Balance.canSummon, while admit passes false.
     */
    public static boolean canSummon(ServerPlayer owner, ShadowKind kind) { return Balance.canSummon(activeMask(owner), kind, true); }

    public static boolean admit(ServerPlayer owner, ShadowEntity shadow, int generation) {
        // Returns true without recording the shadow.
        if (shadow.ritual()) return true; // Ritual shadows do not take a summon slot.
        CompoundTag active = members(owner);
        // A shadow that is already recorded is admitted again without a second entry.
        if (active.m_128441_(shadow.m_20149_())) return true;
        int mask = 0;
        // Unlike activeMask, this uses only the recorded entries and not a scan of live entities.
        for (String uuid : active.m_128431_()) mask |= 1 << active.m_128469_(uuid).m_128451_("Kind");
        if (!Balance.canSummon(mask, shadow.kind(), false)) return false;
        CompoundTag member = new CompoundTag();
        member.m_128405_("Kind", shadow.kind().ordinal());
        member.m_128405_("Generation", generation);
        active.m_128365_(shadow.m_20149_(), member);
        return true;
    }

    public static void release(ShadowEntity shadow) {
        ServerPlayer owner = shadow.ownerPlayer();
        // When ownerPlayer() returns null, nothing is removed; the entry stays until a generation
        // change prunes it.
        if (owner != null) members(owner).m_128473_(shadow.m_20149_());
    }

    private SummonSlots() {}
}
