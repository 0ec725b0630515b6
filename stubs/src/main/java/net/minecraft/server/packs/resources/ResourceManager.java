// Stand-in for Minecraft's ResourceManager: resources from the classpath's assets/<namespace>/<path>.
package net.minecraft.server.packs.resources;

import java.util.Optional;

public interface ResourceManager extends ResourceProvider {
    static ResourceManager classpath() {
        return location -> {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = ResourceManager.class.getClassLoader();
            return Optional.ofNullable(loader.getResource("assets/" + location.m_135827_() + "/" + location.m_135815_())).map(Resource::new);
        };
    }
}
