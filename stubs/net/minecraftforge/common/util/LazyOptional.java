// Stand-in for Forge's LazyOptional: a capability instance that may be absent.
package net.minecraftforge.common.util;

public final class LazyOptional<T> {
    private final T instance;

    /** Empty when instance is null. */
    public LazyOptional(T instance) {
        this.instance = instance;
    }

    public T orElse(T other) {
        return instance != null ? instance : other;
    }

    /**
     * Applies mapper at once; Forge's map applies it lazily.
     */
    public <U> LazyOptional<U> map(NonNullFunction<? super T, ? extends U> mapper) {
        return new LazyOptional<>(instance != null ? mapper.apply(instance) : null);
    }
}
