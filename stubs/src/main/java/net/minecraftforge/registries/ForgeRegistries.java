// Stand-in for Forge's ForgeRegistries: the game's registries, with the vanilla entity types the game uses.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    private static final class Registry<V> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
        private final Map<V, ResourceLocation> keys = new LinkedHashMap<>();
        public void register(ResourceLocation key, V value) {
            if (values.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key);
            values.put(key, value); keys.put(value, key);
        }
        /**
         * Unknown keys give null here; Forge's defaulted registries, such as items, give their
         * default entry.
         */
        public V getValue(ResourceLocation key) { return values.get(key); }
        public ResourceLocation getKey(V value) { return keys.get(value); }
        public boolean containsKey(ResourceLocation key) { return values.containsKey(key); }
        public Collection<V> getValues() { return values.values(); }
    }
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new Registry<>();
    public static final IForgeRegistry<Item> ITEMS = new Registry<>();
    public static final IForgeRegistry<Block> BLOCKS = new Registry<>();
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new Registry<>();
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new Registry<>();
    static {
        // Only these three entity types are preset and the other registries start empty; Forge
        // holds all vanilla entries.
        for (EntityType<?> type : new EntityType<?>[] {EntityType.ZOMBIE, EntityType.ARMOR_STAND, EntityType.PLAYER}) ENTITY_TYPES.register(new ResourceLocation(type.id()), type);
    }
    private ForgeRegistries() {}
}
