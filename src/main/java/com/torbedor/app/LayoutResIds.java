/*
 * Fixed layout resource id kept as a compile-time integer constant.
 */
package com.torbedor.app;

public final class LayoutResIds {
    public static final int layoutIdMain = 2131558975;
}
