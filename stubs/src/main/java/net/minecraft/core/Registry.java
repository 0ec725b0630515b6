// Stand-in for Minecraft's Registry: values by key.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new LinkedHashMap<>();

    /**
     * Never frozen here; Minecraft's registries reject registration once frozen.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) { Holder.Reference<T> h = new Holder.Reference<>(key, value); entries.put(key, h); return h; }
    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        Holder.Reference<T> h = entries.get(key);
        if (h == null) throw new IllegalStateException("Missing key in registry: " + key);
        return h;
    }
}
