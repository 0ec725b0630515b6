// Stand-in for Minecraft's EntityType: a factory for one kind of entity, with its id, size and tags.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    @FunctionalInterface public interface EntityFactory<T extends Entity> { T m_20721_(EntityType<T> type, Level level); }
    public static final EntityType<Zombie> ZOMBIE = Builder.m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("minecraft:zombie");
    public static final EntityType<ArmorStand> ARMOR_STAND = Builder.m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F).m_20712_("minecraft:armor_stand");
    public static final EntityType<ServerPlayer> PLAYER = Builder.<ServerPlayer>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("minecraft:player");

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final String id;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, String id) { this.factory = factory; this.dimensions = dimensions; this.id = id; }
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tag.contains(this); }
    public EntityDimensions dimensions() { return dimensions; }
    public String id() { return id; }
    @Override public String toString() { return id; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        /**
         * The mob category is ignored here; Minecraft keeps it on the built type.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }
        /**
         * The range and interval are ignored here, where Minecraft stores them on the type.
         */
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, dimensions, id); }
    }
}
