/*
 * Fixed drawable resource ids kept as compile-time integer constants.
 */
package com.torbedor.app;

public final class DrawableResIds {
    public static final int drawableIdFirst = 2131231728;
    public static final int drawableIdSecond = 2131231729;
}
