/*
 * Holds three integer identifiers and gives each a second, descriptive name; each alias equals its
 * source constant, for example coverImage equals secondId.
 */
package app.resid;

public final class ViewIds {
    public static final int firstId = 0x7f080153;
    public static final int secondId = 0x7f08018d;
    public static final int thirdId = 0x7f08028e;
    public static final int coverDrawable = firstId;
    public static final int coverImage = secondId;
    public static final int headerImage = thirdId;
}
