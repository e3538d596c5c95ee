/*
 * Binds the reader footer layout: a FrameLayout root with a title, top and bottom dividers, a
 * bookFloat text and a cover view. The layout id comes from LayoutIds.readerFooter while the child
 * ids come from BarTitleRes, so every BarTitleRes id used here must exist in that layout or bind
 * throws. inflate always goes through bind, which fetches the five children in order and builds
 * the holder only when none is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

public final class ReaderFooterBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final TextView title;

    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final TextView bookFloat;

    /**
     * cover is a bare View, so any widget type in the layout satisfies it.
     */
    @NonNull
    public final View cover;

    private ReaderFooterBinding(@NonNull FrameLayout root, @NonNull TextView title,
                                @NonNull View topDivider, @NonNull View bottomDivider,
                                @NonNull TextView bookFloat, @NonNull View cover) {
        this.root = root;
        this.title = title;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.bookFloat = bookFloat;
        this.cover = cover;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ReaderFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReaderFooterBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only contributes layout params here. When attachToParent is true, the root is
        // added afterwards with addView, which requires a non-null parent.
        View root = inflater.inflate(LayoutIds.readerFooter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReaderFooterBinding bind(@NonNull View rootView) {
        // Updated before every lookup so the exception names the first child not found. With title
        // and both dividers present but bookFloat absent, it names BarTitleRes.footerBookFloat.
        int viewId;
        viewId = BarTitleRes.footerTitle;
        TextView title = ViewBindings.findChildViewById(rootView, viewId);
        if (title != null) {
            viewId = BarTitleRes.footerTopDivider;
            View topDivider = ViewBindings.findChildViewById(rootView, viewId);
            if (topDivider != null) {
                viewId = BarTitleRes.footerBottomDivider;
                View bottomDivider = ViewBindings.findChildViewById(rootView, viewId);
                if (bottomDivider != null) {
                    viewId = BarTitleRes.footerBookFloat;
                    TextView bookFloat = ViewBindings.findChildViewById(rootView, viewId);
                    if (bookFloat != null) {
                        viewId = BarTitleRes.footerCover;
                        View cover = ViewBindings.findChildViewById(rootView, viewId);
                        if (cover != null) {
                            // Assumes the root is a FrameLayout; a different root type throws
                            // ClassCastException.
                            return new ReaderFooterBinding((FrameLayout) rootView, title, topDivider,
                                    bottomDivider, bookFloat, cover);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
