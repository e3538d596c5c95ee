package kotlin.collections;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Holds static set helpers only; each one passes its arguments unchanged to a1_2 or b1_2.
 */
public final class z0_2 extends c1_2 {
    /**
     * Private so that no instance can be created; all members are static.
     */
    private z0_2() {
    }

    @NotNull
    public static Set build(@NotNull Set builderAction) {
        // Forwards to a1_2, as do both createSetBuilder overloads and single-element setOf; the
        // other methods go to b1_2.
        return a1_2.build(builderAction);
    }

    @NotNull
    public static Set createSetBuilder() {
        return a1_2.createSetBuilder();
    }

    @NotNull
    public static Set createSetBuilder(int capacity) {
        return a1_2.createSetBuilder(capacity);
    }

    @NotNull
    public static Set emptySet() {
        return b1_2.emptySet();
    }

    @NotNull
    public static HashSet hashSetOf(@NotNull Object... elements) {
        return b1_2.hashSetOf(elements);
    }

    @NotNull
    public static Set mutableSetOf(@NotNull Object... elements) {
        return b1_2.mutableSetOf(elements);
    }

    @NotNull
    public static Set optimizeReadOnlySet(@NotNull Set set) {
        return b1_2.optimizeReadOnlySet(set);
    }

    @NotNull
    public static Set setOf(Object element) {
        return a1_2.setOf(element);
    }

    @NotNull
    public static Set setOf(@NotNull Object... elements) {
        return b1_2.setOf(elements);
    }

}
