// Stand-in for Minecraft's DamageSources: the vanilla damage types and sources made from them.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class DamageSources {
    private static Holder<DamageType> type(String id, String msgId) {
        Registry<DamageType> registry = RegistryAccess.BUILTIN.m_175515_(Registries.f_268580_);
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id));
        // A damage type missing from the registry is registered here on first use; Minecraft only
        // looks types up and does not add them.
        try { return registry.m_246971_(key); } catch (IllegalStateException missing) { return registry.register(key, new DamageType(msgId)); }
    }
    public static DamageSource generic() { return new DamageSource(type("generic", "generic"), null); }
    public static DamageSource m_269075_(Entity player) { return new DamageSource(type("player_attack", "player"), player); }
    public static DamageSource m_269333_(Entity mob) { return new DamageSource(type("mob_attack", "mob"), mob); }
    private DamageSources() {}
}
