// Stand-in for Forge's LazyOptional: a value made on first use, or none.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private final Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }
    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return new LazyOptional<>(supplier); }
    public static <T> LazyOptional<T> empty() { return new LazyOptional<>(null); }
    public boolean isPresent() { return supplier != null; }
    /**
     * A null from the supplier gives empty here; Forge throws instead.
     */
    public Optional<T> resolve() { if (supplier != null && value == null) value = supplier.get(); return Optional.ofNullable(value); }
    public T orElse(T other) { return resolve().orElse(other); }
    @SuppressWarnings("unchecked") public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }
}
