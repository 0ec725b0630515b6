/*
 * Connects Cursed Fate domain entities to the boolean checks in DomainRules by reading each
 * domain's stored owner and state flags and resolving whether that owner uses the Shadow Garden
 * domain. blocksExpansion scans live domains around a point and stops at the first one that
 * blocks; ready tests one domain against its caster.
 */
package dev.solbelor;

import cursedfate.entity.DomainExpansionEntityEntity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class DomainInterop {
    public static final String ID = "chimera_shadow_garden";

    private DomainInterop() {}

    /** Compares the domain's stored owner UUID with the entity's UUID. */
    public static boolean ownedBy(Entity domain, Entity entity) {
        return domain.getPersistentData().m_128461_("CurrentDomainOwner").equals(entity.m_20149_());
    }

    /** Checks whether the domain's owner uses the Shadow Garden domain. */
    public static boolean gardenDomain(DomainExpansionEntityEntity domain) {
        if (!(domain.m_9236_() instanceof ServerLevel level)) return false;
        try {
            // A stored owner string that is not a valid UUID makes fromString throw, and the catch
            // turns that into false instead of failing the caller.
            Entity owner = level.m_8791_(UUID.fromString(domain.getPersistentData()
                    .m_128461_("CurrentDomainOwner")));
            return owner != null && ID.equals(owner.getPersistentData().m_128461_("DomainID"));
        } catch (IllegalArgumentException bad) {
            return false;
        }
    }

    public static boolean blocksExpansion(LevelAccessor level, double x, double y, double z, Entity caster) {
        if (level.m_5776_()) return false;
        Vec3 position = new Vec3(x, y, z);
        // Searches a box grown by 28 around the point, keeping entities that pass m_6084_; a
        // single blocking domain is enough to return true.
        for (DomainExpansionEntityEntity domain : level.m_6443_(DomainExpansionEntityEntity.class,
                new AABB(position, position).m_82400_(28), Entity::m_6084_)) {
            CompoundTag state = domain.getPersistentData();
            // The garden argument is also true when the caster has the technique equipped, so such
            // a caster is blocked inside any laid-out, unowned, unclashing domain, not only Shadow
            // Garden ones.
            if (DomainRules.blocksExpansion(Rules.inside(domain.m_20238_(position)),
                    caster != null && ownedBy(domain, caster),
                    gardenDomain(domain) || caster != null && FateBridge.equipped(caster),
                    state.m_128471_("DomainLayedOut"), state.m_128471_("DomainClashing"),
                    state.m_128471_("forcestopdomain"))) return true;
        }
        return false;
    }

    public static boolean ready(Entity domain, Entity caster) {
        CompoundTag domainState = domain.getPersistentData();
        return DomainRules.ready(ownedBy(domain, caster),
                caster.getPersistentData().m_128471_("DomainLayedOut"),
                domainState.m_128471_("DomainLayedOut"), domainState.m_128471_("DomainClashing"),
                domainState.m_128471_("forcestopdomain"));
    }
}
