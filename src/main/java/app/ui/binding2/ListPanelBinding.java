/*
 * Binds the list_panel layout: a ConstraintLayout root holding a title TextView, a ListLayout
 * container and a footer TextView. inflate creates the view tree and hands it to bind. bind
 * resolves the three children by id in the order title, list, footer, and fails on the first one
 * that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.sdk.layout.list.ListLayout;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

public final class ListPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView titleView;
    /** 列表容器 */
    @NonNull
    public final ListLayout listLayout;
    @NonNull
    public final TextView footerView;

    private ListPanelBinding(@NonNull ConstraintLayout root, @NonNull TextView titleView, @NonNull ListLayout listLayout, @NonNull TextView footerView) {
        this.root = root;
        this.titleView = titleView;
        this.listLayout = listLayout;
        this.footerView = footerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListPanelBinding bind(@NonNull View rootView) {
        // Each reassignment of id comes before its lookup. If list_title and list_layout are found
        // but list_footer is not, the exception reports list_footer.
        int id = BarTitleRes.list_title;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = BarTitleRes.list_layout;
            ListLayout listLayout = ViewBindings.findChildViewById(rootView, id);
            if (listLayout != null) {
                id = BarTitleRes.list_footer;
                TextView footerView = ViewBindings.findChildViewById(rootView, id);
                if (footerView != null) {
                    // rootView is cast only here. A root that is not a ConstraintLayout fails with
                    // ClassCastException even when all three children exist.
                    return new ListPanelBinding((ConstraintLayout) rootView, titleView, listLayout, footerView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. Attaching is done by the addView below, so bind
        // always receives the inflated root.
        View root = inflater.inflate(LayoutIds.list_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
