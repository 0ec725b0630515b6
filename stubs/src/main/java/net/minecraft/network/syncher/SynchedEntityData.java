// Stand-in for Minecraft's SynchedEntityData: an entity's tracked values; set() tells the entity, copyTo() mirrors them on a twin.
package net.minecraft.network.syncher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static int nextId;
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> items = new LinkedHashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }
    /**
     * Ignores owner: ids come from one global counter, whereas Minecraft numbers them per entity
     * class hierarchy.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(nextId++, serializer);
    }
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key)) throw new IllegalArgumentException("Duplicate id value for " + key);
        items.put(key, value);
    }
    @SuppressWarnings("unchecked") public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!items.containsKey(key)) throw new IllegalArgumentException("Unknown synched data " + key);
        return (T) items.get(key);
    }
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!Objects.equals(m_135370_(key), value)) { items.put(key, value); entity.m_7350_(key); }
    }
    /** Copies every changed value onto the twin's data, which then tells its own entity. */
    @SuppressWarnings({"unchecked", "rawtypes"}) public void copyTo(SynchedEntityData twin) {
        items.forEach((key, value) -> { if (twin.items.containsKey(key)) twin.m_135381_((EntityDataAccessor) key, value); });
    }
}
