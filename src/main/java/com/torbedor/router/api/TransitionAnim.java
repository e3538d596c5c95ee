/*
 * Default enter and exit animation ids that ActivityContainer.finish applies.
 */
package com.torbedor.router.api;

public final class TransitionAnim {
    public TransitionAnim() {
    }

    public static final int enterAnim = 2130772015;
    public static final int exitAnim = 2130772016;
}
