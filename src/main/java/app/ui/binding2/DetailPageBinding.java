/*
 * Gives typed access to twenty-eight child views of a page whose root is a ConstraintLayout: image
 * and text views, nested linear, frame and constraint layouts, a flow container, a progress bar, a
 * nested scroll view and a plain divider view. inflate builds the tree from LayoutIds.d and hands
 * it to bind, and bind can also be called directly on a tree that already exists. bind resolves
 * each id in a fixed order, throws on the first one it cannot find, and only then calls the
 * private constructor. Every instance therefore holds all twenty-eight references, and since
 * nothing reassigns the fields, it stays tied to the same views for its lifetime.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

import com.google.android.material.imageview.ShapeableImageView;
import com.torbedor.valrovel.book.store.impl.view.FlowLayout;
import com.torbedor.valrovel.sdk.ballprogressbar.BallProgressBar;

/**
 * The constructor is private, so instances come only from bind or from inflate, which calls bind.
 */
public final class DetailPageBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; it is the same object that bind received, seen as a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView titleView;

    /**
     * Declared as ShapeableImageView rather than ImageView, so bind succeeds only if the view
     * under BarTitleRes.B is that class or a subclass.
     */
    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final LinearLayout tagsLayout;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView authorView;

    @NonNull
    public final TextView countView;

    @NonNull
    public final TextView ratingView;

    @NonNull
    public final TextView priceView;

    @NonNull
    public final TextView descView;

    @NonNull
    public final TextView summaryView;

    /**
     * FlowLayout is a project view class, not a platform widget, so the layout must place that
     * class or a subclass under BarTitleRes.e0 for the lookup to pass.
     */
    @NonNull
    public final FlowLayout flowTags;

    @NonNull
    public final ConstraintLayout actionLayout;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final TextView badgeText;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final FrameLayout footerFrame;

    @NonNull
    public final ConstraintLayout menuLayout;

    @NonNull
    public final ConstraintLayout shareLayout;

    @NonNull
    public final FrameLayout progressFrame;

    /**
     * Like flowTags, this uses a project view class, so the view under BarTitleRes.u1 must be a
     * BallProgressBar.
     */
    @NonNull
    public final BallProgressBar loadingBar;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView errorText;

    /**
     * Typed as plain View, so any view class under BarTitleRes.L2 satisfies the lookup.
     */
    @NonNull
    public final View divider;

    /**
     * A separate ConstraintLayout found by id BarTitleRes.M2 below the root; it is not the root
     * itself.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Parameter order matches both the field order and the argument order in bind. Many parameters
     * share the type TextView, so swapping two of them would still compile but would wire the
     * wrong views to the fields.
     */
    private DetailPageBinding(@NonNull ConstraintLayout root,
                              @NonNull ImageView coverImage,
                              @NonNull TextView titleView,
                              @NonNull ShapeableImageView avatarImage,
                              @NonNull LinearLayout infoLayout,
                              @NonNull TextView nameView,
                              @NonNull LinearLayout tagsLayout,
                              @NonNull TextView timeView,
                              @NonNull TextView authorView,
                              @NonNull TextView countView,
                              @NonNull TextView ratingView,
                              @NonNull TextView priceView,
                              @NonNull TextView descView,
                              @NonNull TextView summaryView,
                              @NonNull FlowLayout flowTags,
                              @NonNull ConstraintLayout actionLayout,
                              @NonNull ImageView badgeImage,
                              @NonNull TextView badgeText,
                              @NonNull ConstraintLayout footerLayout,
                              @NonNull FrameLayout footerFrame,
                              @NonNull ConstraintLayout menuLayout,
                              @NonNull ConstraintLayout shareLayout,
                              @NonNull FrameLayout progressFrame,
                              @NonNull BallProgressBar loadingBar,
                              @NonNull NestedScrollView scrollView,
                              @NonNull TextView emptyText,
                              @NonNull TextView errorText,
                              @NonNull View divider,
                              @NonNull ConstraintLayout contentLayout) {
        // Only references are stored here; no view is configured or changed.
        this.root = root;
        this.coverImage = coverImage;
        this.titleView = titleView;
        this.avatarImage = avatarImage;
        this.infoLayout = infoLayout;
        this.nameView = nameView;
        this.tagsLayout = tagsLayout;
        this.timeView = timeView;
        this.authorView = authorView;
        this.countView = countView;
        this.ratingView = ratingView;
        this.priceView = priceView;
        this.descView = descView;
        this.summaryView = summaryView;
        this.flowTags = flowTags;
        this.actionLayout = actionLayout;
        this.badgeImage = badgeImage;
        this.badgeText = badgeText;
        this.footerLayout = footerLayout;
        this.footerFrame = footerFrame;
        this.menuLayout = menuLayout;
        this.shareLayout = shareLayout;
        this.progressFrame = progressFrame;
        this.loadingBar = loadingBar;
        this.scrollView = scrollView;
        this.emptyText = emptyText;
        this.errorText = errorText;
        this.divider = divider;
        this.contentLayout = contentLayout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * 绑定已存在的视图，按 id 解析到对应的 View
     */
    @NonNull
    public static DetailPageBinding bind(@NonNull View rootView) {
        // One id variable is reused for all lookups, so each failure message names the id being
        // searched at that moment.
        int id;

        // Lookups follow field order, and the first absent id throws, so later ids are never
        // searched. For example, if BarTitleRes.g is found but BarTitleRes.A is missing, the error
        // names BarTitleRes.A and nothing after it is checked.
        id = BarTitleRes.g;
        // The library method is generic in its return type, so its result is cast to the receiving
        // variable's type. A view of the wrong class under this id fails with ClassCastException
        // at this assignment instead of reaching the null check.
        ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
        if (coverImage == null) {
            // getResourceName turns the numeric id into its readable resource name for the
            // message, so the log shows which layout entry is absent rather than a bare integer.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.A;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.B;
        ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
        if (avatarImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.C;
        LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
        if (infoLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.D;
        TextView nameView = ViewBindings.findChildViewById(rootView, id);
        if (nameView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.R;
        LinearLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
        if (tagsLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.S;
        TextView timeView = ViewBindings.findChildViewById(rootView, id);
        if (timeView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.T;
        TextView authorView = ViewBindings.findChildViewById(rootView, id);
        if (authorView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.U;
        TextView countView = ViewBindings.findChildViewById(rootView, id);
        if (countView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.X;
        TextView ratingView = ViewBindings.findChildViewById(rootView, id);
        if (ratingView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.b0;
        TextView priceView = ViewBindings.findChildViewById(rootView, id);
        if (priceView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.c0;
        TextView descView = ViewBindings.findChildViewById(rootView, id);
        if (descView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.d0;
        TextView summaryView = ViewBindings.findChildViewById(rootView, id);
        if (summaryView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.e0;
        FlowLayout flowTags = ViewBindings.findChildViewById(rootView, id);
        if (flowTags == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.g0;
        ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.i0;
        ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
        if (badgeImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.j0;
        TextView badgeText = ViewBindings.findChildViewById(rootView, id);
        if (badgeText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.y0;
        ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
        if (footerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.I0;
        FrameLayout footerFrame = ViewBindings.findChildViewById(rootView, id);
        if (footerFrame == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.Q0;
        ConstraintLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
        if (menuLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.o1;
        ConstraintLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
        if (shareLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.p1;
        FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
        if (progressFrame == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.u1;
        BallProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
        if (loadingBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.x2;
        NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.H2;
        TextView emptyText = ViewBindings.findChildViewById(rootView, id);
        if (emptyText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.J2;
        TextView errorText = ViewBindings.findChildViewById(rootView, id);
        if (errorText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.L2;
        // Because divider is a plain View, this check tests only that a view exists under this id,
        // not its class.
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.M2;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The view passed to bind must itself be a ConstraintLayout. This cast runs only after all
        // twenty-eight child lookups succeed, so a wrong root type shows up as ClassCastException
        // even when every child is present.
        return new DetailPageBinding((ConstraintLayout) rootView, coverImage, titleView, avatarImage, infoLayout, nameView, tagsLayout,
                timeView, authorView, countView, ratingView, priceView, descView, summaryView, flowTags,
                actionLayout, badgeImage, badgeText, footerLayout, footerFrame, menuLayout, shareLayout,
                progressFrame, loadingBar, scrollView, emptyText, errorText, divider, contentLayout);
    }

    /**
     * 膨胀布局并绑定
     */
    @NonNull
    public static DetailPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the returned root has no layout params from a
        // parent and is detached.
        return inflate(inflater, null, false);
    }

    /**
     * 膨胀布局并绑定，可选择是否添加到父视图
     */
    @NonNull
    public static DetailPageBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout params from
        // parent while returning the inflated view itself; attaching is handled separately below.
        View root = inflater.inflate(LayoutIds.d, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind checks the fresh tree, so a layout lacking any required id fails right after
        // inflation. When attachToParent is true, the view has already been added to parent by
        // that point and stays there if bind throws.
        return bind(root);
    }
}
