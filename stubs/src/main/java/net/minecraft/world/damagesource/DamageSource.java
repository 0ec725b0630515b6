// Stand-in for Minecraft's DamageSource: a damage type with its direct and causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity direct, cause;

    public DamageSource(Holder<DamageType> type, Entity direct, Entity cause) { this.type = type; this.direct = direct; this.cause = cause; }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public Holder<DamageType> m_269150_() { return type; }
    public String m_19385_() { return type.m_203334_().msgId(); }
    public Entity m_7640_() { return direct; }
    public Entity m_7639_() { return cause; }
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(type.m_203334_()); }
    @Override public String toString() { return m_19385_(); }
}
