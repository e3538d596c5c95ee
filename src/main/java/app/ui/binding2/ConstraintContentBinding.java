/*
 * Gives typed access to six child views of a layout whose root is a ConstraintLayout, so callers
 * use fields instead of repeated id lookups. Both inflate overloads build the tree from
 * LayoutIds.c and pass it to bind, and bind can also be called on a tree that already exists. bind
 * either finds every child and returns a filled binding or throws. The fields are final and set
 * only in the private constructor, so a binding never switches to other views after it is created.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

public final class ConstraintContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final FrameLayout leftFrame;

    @NonNull
    public final FrameLayout rightFrame;

    private ConstraintContentBinding(@NonNull ConstraintLayout root,
                                     @NonNull TextView titleView,
                                     @NonNull ImageView iconView,
                                     @NonNull LinearLayout listLayout,
                                     @NonNull TextView subtitleView,
                                     @NonNull FrameLayout leftFrame,
                                     @NonNull FrameLayout rightFrame) {
        this.root = root;
        this.titleView = titleView;
        this.iconView = iconView;
        this.listLayout = listLayout;
        this.subtitleView = subtitleView;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * 绑定已存在的视图
     */
    @NonNull
    public static ConstraintContentBinding bind(@NonNull View rootView) {
        // One id variable serves every lookup, so each error message names the id that was being
        // searched when the view turned out to be missing.
        int id;

        // Lookups run in a fixed order and stop at the first missing view. For example, if
        // BarTitleRes.b and BarTitleRes.c are both absent, the exception names only BarTitleRes.b.
        id = BarTitleRes.a;
        // The generic result is cast to the receiving variable's type, so a view of another class
        // under this id fails with ClassCastException at this assignment rather than at the null
        // check.
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.b;
        ImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.c;
        LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
        if (listLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.t0;
        TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
        if (subtitleView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.u0;
        FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
        if (leftFrame == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.a2;
        FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
        if (rightFrame == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The view passed to bind must itself be a ConstraintLayout; this cast runs only after all
        // six child lookups have succeeded.
        return new ConstraintContentBinding((ConstraintLayout) rootView, titleView, iconView, listLayout, subtitleView, leftFrame, rightFrame);
    }

    /**
     * 膨胀布局并绑定
     */
    @NonNull
    public static ConstraintContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 膨胀布局并绑定，可选择是否添加到父视图
     */
    @NonNull
    public static ConstraintContentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater take layout params from parent
        // while still returning the inflated view itself; attaching is done separately below.
        View root = inflater.inflate(LayoutIds.c, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
