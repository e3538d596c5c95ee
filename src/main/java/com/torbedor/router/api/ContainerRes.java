/*
 * Holds the fixed view id given to ActivityContainer's FrameLayout and used for its fragment
 * transactions.
 */
package com.torbedor.router.api;

public final class ContainerRes {
    public ContainerRes() {
    }

    public static final int containerId = 2131362251;
}
