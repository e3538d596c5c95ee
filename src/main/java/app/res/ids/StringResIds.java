/*
 * Exposes one string resource ID, assigned once in a static initializer.
 */
package app.res.ids;

public final class StringResIds {

    public static final int stringId;

    static {
        stringId = R.string.simple_name;
    }

}
