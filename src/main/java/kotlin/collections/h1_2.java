/*
 * Declares an empty final class in the kotlin.collections package, with no members.
 */
package kotlin.collections;

public final class h1_2 {
}
