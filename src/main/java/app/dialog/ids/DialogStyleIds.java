/*
 * Fixed integer ids; collapseIcon and expandIcon are aliases holding the first and second values.
 */
package app.dialog.ids;

public final class DialogStyleIds {
    public static final int firstStyleId = 2131232002;
    public static final int secondStyleId = 2131232003;
    public static final int collapseIcon = firstStyleId;
    public static final int expandIcon = secondStyleId;
}
