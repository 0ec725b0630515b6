// Stand-in for Forge's RegistryObject: a registered value, present once its registry event has run.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) { this.id = id; }
    /**
     * Takes the value directly; Forge's of looks the name up in a registry.
     */
    public static <T> RegistryObject<T> of(ResourceLocation id, T value) { RegistryObject<T> o = new RegistryObject<>(id); o.value = value; return o; }
    void set(T value) { this.value = value; }
    public T get() { if (value == null) throw new NullPointerException("Registry Object not present: " + id); return value; }
    public ResourceLocation getId() { return id; }
    public boolean isPresent() { return value != null; }
}
