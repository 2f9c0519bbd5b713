// Stand-in for Forge's NonNullFunction: what LazyOptional.map takes.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullFunction<T, R> {
    R apply(T t);
}
