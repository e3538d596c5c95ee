/*
 * Shows a view or removes it from layout; GONE, unlike INVISIBLE, also frees the space the view
 * took.
 */
package app.device;

import android.view.View;

/**
 * Visibility switches that ignore a null view.
 */
public final class ViewVisibility {
    private ViewVisibility() {
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void goneView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
