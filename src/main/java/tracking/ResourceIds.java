/*
 * Copies the R.id.major resource id into a constant once, when the class is initialized.
 */
package tracking;

public final class ResourceIds {
    public static final int resourceId;

    static {
        int i;

        i = R.id.major;
        resourceId = i;
    }
}
