/*
 * Static facade over Kotlin set helpers that passes each call unchanged to SetsKt__SetsKt or
 * SetsKt__SetsJVMKt, exposing raw Set and HashSet types.
 */
package kotlin.collections;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class z0_2 {
    private z0_2() {
    }

    @NotNull
    public static Set build(@NotNull Set builderAction) {
        return SetsKt__SetsJVMKt.build(builderAction);
    }

    @NotNull
    public static Set createSetBuilder() {
        return SetsKt__SetsJVMKt.createSetBuilder();
    }

    @NotNull
    public static Set createSetBuilder(int capacity) {
        return SetsKt__SetsJVMKt.createSetBuilder(capacity);
    }

    @NotNull
    public static Set emptySet() {
        return SetsKt__SetsKt.emptySet();
    }

    @NotNull
    public static HashSet hashSetOf(@NotNull Object... elements) {
        return SetsKt__SetsKt.hashSetOf(elements);
    }

    @NotNull
    public static Set mutableSetOf(@NotNull Object... elements) {
        return SetsKt__SetsKt.mutableSetOf(elements);
    }

    @NotNull
    public static Set optimizeReadOnlySet(@NotNull Set set) {
        return SetsKt__SetsKt.optimizeReadOnlySet(set);
    }

    @NotNull
    public static Set setOf(Object element) {
        return SetsKt__SetsJVMKt.setOf(element);
    }

    @NotNull
    public static Set setOf(@NotNull Object... elements) {
        return SetsKt__SetsKt.setOf(elements);
    }

}
