/*
 * Holds one int resource constant, assigned in a static initializer.
 */
package app.image;

public final class ResIds {

    public static final int RESOURCE_ID;

    static {
        RESOURCE_ID = 0x7f0a025c;
    }
}
