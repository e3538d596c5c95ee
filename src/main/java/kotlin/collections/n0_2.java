package kotlin.collections;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * Holds static map helpers only; each one passes its arguments unchanged to p0_2 or q0_2.
 */
public final class n0_2 extends s0_2 {
    /**
     * Private so that no instance can be created; all members are static.
     */
    private n0_2() {
    }

    @NotNull
    public static Map build(@NotNull Map builder) {
        // Forwards to p0_2, as do both createMapBuilder overloads, mapCapacity and single-pair
        // mapOf.
        return p0_2.build(builder);
    }

    @NotNull
    public static Map createMapBuilder() {
        return p0_2.createMapBuilder();
    }

    @NotNull
    public static Map createMapBuilder(int size) {
        return p0_2.createMapBuilder(size);
    }

    @NotNull
    public static Map emptyMap() {
        // Forwards to q0_2, as do the remaining methods, including the vararg mapOf.
        return q0_2.emptyMap();
    }

    public static Object getValue(@NotNull Map map, Object key) {
        return q0_2.getValue(map, key);
    }

    @NotNull
    public static HashMap hashMapOf(@NotNull Pair... pairs) {
        return q0_2.hashMapOf(pairs);
    }

    public static int mapCapacity(int expectedSize) {
        return p0_2.mapCapacity(expectedSize);
    }

    @NotNull
    public static Map mapOf(@NotNull Pair pair) {
        return p0_2.mapOf(pair);
    }

    @NotNull
    public static Map mapOf(@NotNull Pair... pairs) {
        return q0_2.mapOf(pairs);
    }

    @NotNull
    public static Map mutableMapOf(@NotNull Pair... pairs) {
        return q0_2.mutableMapOf(pairs);
    }

    @NotNull
    public static Map toMap(@NotNull Iterable iterable) {
        return q0_2.toMap(iterable);
    }

    @NotNull
    public static Map toMap(@NotNull Map map) {
        return q0_2.toMap(map);
    }

    @NotNull
    public static Map toMutableMap(@NotNull Map map) {
        return q0_2.toMutableMap(map);
    }
}
