/*
 * Holds two fixed integer identifiers as compile-time constants.
 */
package app.resid;

public final class StringIds {
    public static final int firstStringId = 0x7f130113;
    public static final int secondStringId = 0x7f130114;
}
