/*
 * Binds a card layout rooted in a ConstraintLayout, exposing two divider views and three text
 * views as fields. The inflate overloads create the layout, attach it to a parent only when asked,
 * and then delegate to bind. bind resolves the five children by id in order and fails on the first
 * one that is absent.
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

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

/**
 * 约束布局卡片布局Binding类
 */
public final class ConstraintCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final TextView textThird;

    @NonNull
    public final View footerDivider;

    private ConstraintCardBinding(@NonNull ConstraintLayout root,
            @NonNull View divider,
            @NonNull TextView textFirst,
            @NonNull TextView textSecond,
            @NonNull TextView textThird,
            @NonNull View footerDivider) {
        this.root = root;
        this.divider = divider;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.footerDivider = footerDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConstraintCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false and adding by hand means bind receives the layout's
        // own root rather than the parent. That is the view bind's ConstraintLayout cast applies
        // to.
        View root = inflater.inflate(LayoutIds.R, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintCardBinding bind(@NonNull View rootView) {
        // Lookup order decides which id is reported. With the top divider and the first text
        // present but the second text missing, i is BarTitleRes.o0 when the checks stop, and the
        // exception names it.
        int i = BarTitleRes.y;
        View divider = ViewBindings.findChildViewById(rootView, i);
        if (divider != null) {
            i = BarTitleRes.l0;
            TextView textFirst = ViewBindings.findChildViewById(rootView, i);
            if (textFirst != null) {
                i = BarTitleRes.o0;
                TextView textSecond = ViewBindings.findChildViewById(rootView, i);
                if (textSecond != null) {
                    i = BarTitleRes.z0;
                    TextView textThird = ViewBindings.findChildViewById(rootView, i);
                    if (textThird != null) {
                        i = BarTitleRes.E0;
                        View footerDivider = ViewBindings.findChildViewById(rootView, i);
                        if (footerDivider != null) {
                            return new ConstraintCardBinding((ConstraintLayout) rootView,
                                    divider, textFirst, textSecond, textThird, footerDivider);
                        }
                    }
                }
            }
        }
        // getResourceName turns the failed id into its resource name for the message. The
        // exception type is NullPointerException for every missing view.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
