// Stand-in for Minecraft's EntityRenderers: the registered providers by entity type, and building all renderers.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static void register(EntityType<?> type, EntityRendererProvider<?> provider) { PROVIDERS.put(type, provider); }
    public static Map<EntityType<?>, EntityRenderer<?>> createAll() {
        // A bare context is built here, while Minecraft's createEntityRenderers is handed one by
        // its caller.
        var context = new EntityRendererProvider.Context();
        Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        return renderers;
    }
}
