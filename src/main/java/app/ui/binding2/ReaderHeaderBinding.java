/*
 * Binds the reader header layout: a ConstraintLayout root with an icon, title, subtitle, count
 * text and a LinearLayout container. inflate builds it from LayoutIds.readerHeader and hands it to
 * bind. bind resolves the children by BarTitleRes ids in the order icon, title, subtitle,
 * countText, container, and only returns once all five are found. The holder keeps references only
 * and adds no behaviour of its own.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

public final class ReaderHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView countText;

    /**
     * The container is exposed as found; this binding adds no children to it.
     */
    @NonNull
    public final LinearLayout container;

    /**
     * Private, so every instance passes through bind and has all fields non-null.
     */
    private ReaderHeaderBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon,
                                @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView countText,
                                @NonNull LinearLayout container) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.countText = countText;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ReaderHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReaderHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the inflater derive layout params. Attaching is
        // done separately and needs a non-null parent when requested.
        View root = inflater.inflate(LayoutIds.readerHeader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReaderHeaderBinding bind(@NonNull View rootView) {
        // Holds the id of the latest lookup. If countText is missing after icon, title and
        // subtitle were found, the message names BarTitleRes.headerCountText.
        int viewId;
        viewId = BarTitleRes.headerIcon;
        ImageView icon = ViewBindings.findChildViewById(rootView, viewId);
        if (icon != null) {
            viewId = BarTitleRes.headerTitle;
            TextView title = ViewBindings.findChildViewById(rootView, viewId);
            if (title != null) {
                viewId = BarTitleRes.headerSubtitle;
                TextView subtitle = ViewBindings.findChildViewById(rootView, viewId);
                if (subtitle != null) {
                    viewId = BarTitleRes.headerCountText;
                    TextView countText = ViewBindings.findChildViewById(rootView, viewId);
                    if (countText != null) {
                        viewId = BarTitleRes.headerContainer;
                        LinearLayout container = ViewBindings.findChildViewById(rootView, viewId);
                        if (container != null) {
                            return new ReaderHeaderBinding((ConstraintLayout) rootView, icon, title, subtitle, countText, container);
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
