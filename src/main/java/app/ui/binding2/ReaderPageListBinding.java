/*
 * Binds a page list layout: a LinearLayout root holding an icon, a title, a PageRecyclerView and
 * an overlay FrameLayout. inflate creates it from LayoutIds.readerPageList and ends in bind. bind
 * looks up the four children by BarTitleRes ids and only then builds the holder. No adapter or
 * layout manager is set on pageList here; callers get the recycler as found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;
import com.torbedor.eva.readUI.ui.view.PageRecyclerView;

public final class ReaderPageListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    /**
     * Typed as PageRecyclerView, so the view under BarTitleRes.pageList must be that class or a
     * subclass. Otherwise the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final PageRecyclerView pageList;

    @NonNull
    public final FrameLayout overlay;

    private ReaderPageListBinding(@NonNull LinearLayout root, @NonNull ImageView icon,
                                  @NonNull TextView title, @NonNull PageRecyclerView pageList,
                                  @NonNull FrameLayout overlay) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.pageList = pageList;
        this.overlay = overlay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ReaderPageListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReaderPageListBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; attaching via addView requires parent to be non-null
        // when the flag is true.
        View root = inflater.inflate(LayoutIds.readerPageList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReaderPageListBinding bind(@NonNull View rootView) {
        // Names the current lookup, so a missing overlay after the other three were found yields a
        // message naming BarTitleRes.pageListOverlay.
        int viewId;
        viewId = BarTitleRes.pageListIcon;
        ImageView icon = ViewBindings.findChildViewById(rootView, viewId);
        if (icon != null) {
            viewId = BarTitleRes.pageListTitle;
            TextView title = ViewBindings.findChildViewById(rootView, viewId);
            if (title != null) {
                viewId = BarTitleRes.pageList;
                PageRecyclerView pageList = ViewBindings.findChildViewById(rootView, viewId);
                if (pageList != null) {
                    viewId = BarTitleRes.pageListOverlay;
                    FrameLayout overlay = ViewBindings.findChildViewById(rootView, viewId);
                    if (overlay != null) {
                        // The cast assumes the layout root is a LinearLayout; any other root type
                        // throws ClassCastException.
                        return new ReaderPageListBinding((LinearLayout) rootView, icon, title, pageList, overlay);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
