/*
 * Fixed view resource ids kept as compile-time integer constants.
 */
package com.torbedor.app;

public final class ViewResIds {
    public static final int viewIdFirst = 2131363604;
    public static final int viewIdSecond = 2131363605;
}
