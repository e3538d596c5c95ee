/*
 * Typed view binding for the banner_pager_layout layout: a FrameLayout root with one
 * AutoScrollPager exposed as bannerView. inflate builds the tree and calls bind. bind makes the
 * single lookup and throws if it fails. Callers then use the bannerView field rather than calling
 * findViewById themselves.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.base.banner.AutoScrollPager;
import com.torbedor.valrovel.R;

/**
 * Binding for layout/banner_pager_layout.xml: the store banner row: one auto-scroll pager.
 */
public final class PagerLayoutBinding implements ViewBinding {
    /**
     * This root is what getRoot returns, and bannerView is looked up beneath it.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AutoScrollPager bannerView;

    private PagerLayoutBinding(@NonNull FrameLayout rootView, @NonNull AutoScrollPager bannerView) {
        this.rootView = rootView;
        this.bannerView = bannerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing a null parent together with attachToParent true reaches parent.addView with null;
     * every other combination leaves attaching out.
     */
    @NonNull
    public static PagerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.banner_pager_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout, or the cast at the return throws ClassCastException.
     */
    @NonNull
    public static PagerLayoutBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Only bannerView is checked, so the only id a failure here can report is bannerView.
        missingId: {
            id = R.id.bannerView;
            AutoScrollPager bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }
            return new PagerLayoutBinding((FrameLayout) rootView, bannerView);
        }
        // The missing view's full resource name goes into the message thrown as a
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
