/*
 * Binds the home page layout and gives typed access to its continue-reading view, background
 * image, pager, banner and bottom tab bar. Both inflate paths inflate the layout and hand its root
 * to bind. bind looks up five children by id in order and stops at the first one that is absent,
 * throwing a NullPointerException that names it. The ConstraintLayout root is exposed twice, as
 * container and through getRoot, and both refer to one view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.youth.banner.Banner;
import com.torbedor.valrovel.main.impl.view.BottomTabView;
import com.torbedor.valrovel.main.impl.widget.ContinueReadView;

import resources.LayoutIds;
import resources.ViewIds;

public final class HomePageBinding implements ViewBinding {
    @NonNull
    public final ContinueReadView continueReadView;

    @NonNull
    public final ImageView backgroundImage;

    /**
     * Not found by id: bind fills it by casting rootView, so it is the same object as the view
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final Banner banner;

    @NonNull
    public final BottomTabView bottomTabs;

    @NonNull
    private final ConstraintLayout root;

    /**
     * Private; bind is the only caller, and it passes the root once as root and once as container.
     */
    private HomePageBinding(@NonNull ConstraintLayout root,
            @NonNull ContinueReadView continueReadView, @NonNull ImageView backgroundImage,
            @NonNull ConstraintLayout container, @NonNull ViewPager2 pager,
            @NonNull Banner banner, @NonNull BottomTabView bottomTabs) {
        this.root = root;
        this.continueReadView = continueReadView;
        this.backgroundImage = backgroundImage;
        this.container = container;
        this.pager = pager;
        this.banner = banner;
        this.bottomTabs = bottomTabs;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static HomePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the call returns the layout's root, then attaches it by hand if
        // asked. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(LayoutIds.homePage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomePageBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by name.
        int id;
        missingId: {
            // The id is stored before each lookup so that, on a break, the message can name the
            // view that was not found.
            id = ViewIds.continueReadView;
            ContinueReadView continueReadView = ViewBindings.findChildViewById(rootView, id);
            if (continueReadView == null) {
                break missingId;
            }

            id = ViewIds.backgroundImage;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            // The cast runs after the first two lookups. A root that is not a ConstraintLayout
            // fails here with ClassCastException only when continueReadView and backgroundImage
            // were both found.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The lookup order decides which id is reported when several are missing: pager is
            // checked before banner, and banner before bottomTabs.
            id = ViewIds.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = ViewIds.banner;
            Banner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = ViewIds.bottomTabs;
            BottomTabView bottomTabs = ViewBindings.findChildViewById(rootView, id);
            if (bottomTabs == null) {
                break missingId;
            }

            // rootView is cast again for root, so root and container are the same object.
            return new HomePageBinding((ConstraintLayout) rootView, continueReadView,
                    backgroundImage, container, pager, banner, bottomTabs);
        }
        // id holds the id of the lookup that broke out, and getResourceName turns it into a
        // readable resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
