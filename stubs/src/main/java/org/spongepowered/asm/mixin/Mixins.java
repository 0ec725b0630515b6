// Stand-in for Mixin's Mixins: reads mixin configs and runs static @Inject handlers where a target calls inject.
package org.spongepowered.asm.mixin;

import com.google.gson.*;
import java.io.*;
import java.lang.reflect.*;
import java.util.*;
import org.spongepowered.asm.mixin.injection.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class Mixins {
 private static final Set<String> CONFIGS = new HashSet<>();
 private static final Map<String, List<Method>> HANDLERS = new HashMap<>();
 private Mixins() {}

 public static synchronized void addConfiguration(String resource) {
  if (CONFIGS.contains(resource)) return;
  ClassLoader loader = Objects.requireNonNullElse(Thread.currentThread().getContextClassLoader(), Mixins.class.getClassLoader());
  InputStream in = loader.getResourceAsStream(resource);
  if (in == null) throw new IllegalStateException("Mixin config not found: " + resource);
  try (Reader reader = new InputStreamReader(in, "UTF-8")) {
   JsonObject config = JsonParser.parseReader(reader).getAsJsonObject();
   String pkg = config.has("package") ? config.get("package").getAsString() + "." : "";
   for (String key : new String[] {"mixins", "client"}) if (config.has(key)) for (JsonElement name : config.getAsJsonArray(key)) {
    Class<?> mixin = Class.forName(pkg + name.getAsString(), false, loader);
    Mixin info = mixin.getAnnotation(Mixin.class);
    if (info == null) throw new IllegalStateException(mixin + " has no @Mixin");
    List<String> targets = new ArrayList<>(List.of(info.targets()));
    for (Class<?> c : info.value()) targets.add(c.getName());
    for (Method m : mixin.getDeclaredMethods()) if (m.isAnnotationPresent(Inject.class)) {
     m.setAccessible(true);
     for (String t : targets) HANDLERS.computeIfAbsent(t.replace('/', '.'), k -> new ArrayList<>()).add(m);
    }
   }
  } catch (IOException | ClassNotFoundException e) { throw new IllegalStateException("Bad mixin config " + resource, e); }
  CONFIGS.add(resource);
 }

 /**
  * Handlers run only where target code calls this, and only static ones; Mixin weaves them into
  * the target's bytecode.
  */
 public static synchronized <R> CallbackInfoReturnable<R> inject(Class<?> target, String method, String at, Object... args) {
  CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>();
  Object[] full = Arrays.copyOf(args, args.length + 1); full[args.length] = callback;
  for (Method m : List.copyOf(HANDLERS.getOrDefault(target.getName(), List.of()))) {
   Inject inject = m.getAnnotation(Inject.class);
   if (!Modifier.isStatic(m.getModifiers()) || !matches(inject, method, at)) continue;
   try { m.invoke(null, full); }
   catch (InvocationTargetException e) { throw new RuntimeException("Mixin handler " + m + " failed", e.getCause()); }
   catch (ReflectiveOperationException | IllegalArgumentException e) { throw new IllegalStateException("Cannot call " + m, e); }
   if (callback.isCancelled()) { if (inject.cancellable()) break; throw new IllegalStateException(m + " cancelled a non-cancellable injection"); }
  }
  return callback;
 }

 private static boolean matches(Inject inject, String method, String at) {
  // Descriptors after the method name are dropped and At matches on its value alone; require and
  // remap are ignored, unlike Mixin.
  return Arrays.stream(inject.method()).anyMatch(m -> m.replaceAll("\\(.*", "").equals(method)) && Arrays.stream(inject.at()).anyMatch(a -> a.value().equals(at));
 }
}
