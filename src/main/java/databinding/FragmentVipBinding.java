/*
 * Exposes the VIP page's root frame and five views found beneath it: the list frame, two plain
 * View bars, the back icon and the title text. inflate turns the page layout into a view tree,
 * attaching it only when asked, then bind looks each id up in a fixed order and builds the object
 * only when all five are found; the first absent id aborts with an exception naming it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/fragment_vip.xml: the VIP page: the list container under the status bar
 * spacer, the title bar, back icon and title.
 */
public final class FragmentVipBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout listContainer;

    /**
     * Typed only as View, so callers get no widget-specific methods, and any view class with this
     * id satisfies the lookup.
     */
    @NonNull
    public final View statusBarView;

    @NonNull
    public final View titleBarView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    private FragmentVipBinding(@NonNull FrameLayout rootView,
                               @NonNull FrameLayout listContainer,
                               @NonNull View statusBarView,
                               @NonNull View titleBarView,
                               @NonNull ImageView ivBack,
                               @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.listContainer = listContainer;
        this.statusBarView = statusBarView;
        this.titleBarView = titleBarView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes yield no LayoutParams here and the
        // view is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.fragment_vip, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVipBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // The labelled block lets every failed check jump straight to the shared error path below
        // instead of repeating it.
        missingId: {
            id = R.id.listContainer;
            FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }

            id = R.id.statusBarView;
            // Because the declared type is View, this check fails only when the id is missing,
            // never because of the widget's class.
            View statusBarView = ViewBindings.findChildViewById(rootView, id);
            if (statusBarView == null) {
                break missingId;
            }

            id = R.id.titleBarView;
            View titleBarView = ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null) {
                break missingId;
            }

            id = R.id.ivBack;
            // A view with this id that is not an ImageView throws ClassCastException at this
            // assignment.
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // Every field is non-null at this point, since each null result already left the
            // block.
            return new FragmentVipBinding((FrameLayout) rootView,
                    listContainer, statusBarView, titleBarView, ivBack, tvTitle);
        }
        // Only reachable after a break, so id names the lookup that just failed: with
        // listContainer present but statusBarView absent, the message ends in id/statusBarView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
