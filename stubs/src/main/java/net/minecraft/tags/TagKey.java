// Stand-in for Minecraft's TagKey: a named set of registry values; one shared instance per name.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> TAGS = new HashMap<>();
    private final String name;
    /**
     * Members live on the key and start empty; Minecraft binds tag contents through registries.
     */
    private final Set<Object> members = new HashSet<>();

    private TagKey(String name) { this.name = name; }
    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) TAGS.computeIfAbsent(registry.m_135782_() + "#" + location, TagKey::new);
    }
    public void add(T value) { members.add(value); }
    public boolean contains(Object value) { return members.contains(value); }
    @Override public String toString() { return name; }
}
