// Stand-in for Forge's mod loader: constructs @Mod classes, registers their @EventBusSubscriber classes and fires the loading events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;
import org.spongepowered.asm.mixin.Mixins;

public final class ModLoader {
    public static final Map<String, Object> MODS = new LinkedHashMap<>();
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TAB_CONTENTS = new LinkedHashMap<>();

    /** Loads the given mods once: construction, subscribers, mixin configs, registries, attributes, tabs and, on a client, the client events. */
    public static void load(Dist dist, Class<?>... modClasses) {
        FMLEnvironment.dist = dist;
        List<IEventBus> buses = new ArrayList<>();
        for (Class<?> modClass : modClasses) {
            String modid = modClass.getAnnotation(Mod.class).value();
            if (MODS.containsKey(modid)) continue;
            IEventBus modBus = new EventBus();
            buses.add(modBus);
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
            try { MODS.put(modid, modClass.getDeclaredConstructor().newInstance()); }
            catch (ReflectiveOperationException e) { throw new IllegalStateException("Failed to construct mod " + modid, e); }
            finally { FMLJavaModLoadingContext.set(null); }
            // This stub only looks at classes under the mod class's package, while Forge scans
            // every class in the mod file for EventBusSubscriber.
            for (Class<?> subscriber : classes(modClass)) {
                Mod.EventBusSubscriber s = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                if (s != null && s.modid().equals(modid) && List.of(s.value()).contains(dist))
                    (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
            }
            String mixins = mixinConfig(modClass, modid);
            if (mixins != null) Mixins.addConfiguration(mixins);
        }
        // This stub posts a single RegisterEvent, whereas Forge posts one RegisterEvent for each
        // registry.
        post(buses, new RegisterEvent());
        EntityAttributeCreationEvent attributes = post(buses, new EntityAttributeCreationEvent());
        attributes.getMap().forEach(DefaultAttributes::put);
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL)
            TAB_CONTENTS.computeIfAbsent(tab, t -> new ArrayList<>()).addAll(post(buses, new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        if (dist == Dist.CLIENT) {
            post(buses, new RegisterKeyMappingsEvent());
            post(buses, new EntityRenderersEvent.RegisterRenderers());
            // Here each mod's queued work runs as soon as the event has been posted. In Forge the
            // event reaches the mods in parallel, and their queued work runs later on the main
            // thread.
            post(buses, new FMLClientSetupEvent()).runWork();
        }
    }
    private static <E extends Event> E post(List<IEventBus> buses, E event) { buses.forEach(bus -> bus.post(event)); return event; }

    /** The classes under the mod class's package, from its classes folder or jar. */
    private static List<Class<?>> classes(Class<?> modClass) {
        String prefix = modClass.getPackageName().replace('.', '/') + "/";
        List<String> names = new ArrayList<>();
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) try (Stream<Path> files = Files.walk(root.resolve(prefix))) {
                files.map(p -> root.relativize(p).toString().replace('\\', '/')).forEach(names::add);
            } else try (JarFile jar = new JarFile(root.toFile())) { jar.stream().forEach(e -> names.add(e.getName())); }
        } catch (IOException | URISyntaxException e) { throw new IllegalStateException("Cannot scan " + modClass, e); }
        List<Class<?>> found = new ArrayList<>();
        for (String name : names) if (name.startsWith(prefix) && name.endsWith(".class")) {
            try { found.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, modClass.getClassLoader())); }
            catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        }
        return found;
    }
    /** The jar manifest's MixinConfigs entry; from a classes folder, a "<modid>.mixins.json" beside the classes. */
    private static String mixinConfig(Class<?> modClass, String modid) {
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (!Files.isDirectory(root)) try (JarFile jar = new JarFile(root.toFile())) {
                Manifest manifest = jar.getManifest();
                return manifest == null ? null : manifest.getMainAttributes().getValue("MixinConfigs");
            }
        } catch (IOException | URISyntaxException e) { throw new IllegalStateException(e); }
        return modClass.getClassLoader().getResource(modid + ".mixins.json") != null ? modid + ".mixins.json" : null;
    }
    private ModLoader() {}
}
