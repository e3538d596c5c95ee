/*
 * Binds a row layout with a check box, an icon and eight text views to typed fields, rooted in a
 * ConstraintLayout. Callers either use one of the inflate overloads, which build the layout
 * without attaching it and hand its root to bind, or call bind on an existing tree. bind resolves
 * ten children by id, one after another, and only builds the binding once every lookup has
 * succeeded. The first absent view stops the search and raises an exception naming that view's id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

/**
 * 可选择的行布局Binding类
 */
public final class CheckableRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final TextView textThird;

    @NonNull
    public final TextView textFourth;

    @NonNull
    public final TextView textFifth;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final TextView textSixth;

    @NonNull
    public final TextView textSeventh;

    @NonNull
    public final TextView textEighth;

    private CheckableRowBinding(@NonNull ConstraintLayout root,
            @NonNull CheckBox checkBox,
            @NonNull TextView textFirst,
            @NonNull TextView textSecond,
            @NonNull TextView textThird,
            @NonNull TextView textFourth,
            @NonNull TextView textFifth,
            @NonNull ImageView imageIcon,
            @NonNull TextView textSixth,
            @NonNull TextView textSeventh,
            @NonNull TextView textEighth) {
        this.root = root;
        this.checkBox = checkBox;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.imageIcon = imageIcon;
        this.textSixth = textSixth;
        this.textSeventh = textSeventh;
        this.textEighth = textEighth;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Shortcut for inflating with no parent and no attaching. With no parent, the inflater has
     * nothing to build the root's layout params from.
     */
    @NonNull
    public static CheckableRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckableRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only for layout params, and attaching is done here by hand. So
        // attachToParent set to true with a null parent throws from addView.
        View root = inflater.inflate(LayoutIds.T, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckableRowBinding bind(@NonNull View rootView) {
        // Each lookup searches the children below rootView, not rootView itself, and returns the
        // first match in child order. A view with the right id but a different class fails with
        // ClassCastException at the assignment, rather than reaching the null check.
        int i = BarTitleRes.f;
        CheckBox checkBox = ViewBindings.findChildViewById(rootView, i);
        if (checkBox != null) {
            i = BarTitleRes.h;
            TextView textFirst = ViewBindings.findChildViewById(rootView, i);
            if (textFirst != null) {
                i = BarTitleRes.i;
                TextView textSecond = ViewBindings.findChildViewById(rootView, i);
                if (textSecond != null) {
                    i = BarTitleRes.j;
                    TextView textThird = ViewBindings.findChildViewById(rootView, i);
                    if (textThird != null) {
                        i = BarTitleRes.k;
                        TextView textFourth = ViewBindings.findChildViewById(rootView, i);
                        if (textFourth != null) {
                            i = BarTitleRes.l;
                            TextView textFifth = ViewBindings.findChildViewById(rootView, i);
                            if (textFifth != null) {
                                // Example: if all five text views are found but the icon is
                                // missing, i now holds BarTitleRes.i1. The message names that id,
                                // and the three remaining texts are never looked up.
                                i = BarTitleRes.i1;
                                ImageView imageIcon = ViewBindings.findChildViewById(rootView, i);
                                if (imageIcon != null) {
                                    i = BarTitleRes.k3;
                                    TextView textSixth = ViewBindings.findChildViewById(rootView, i);
                                    if (textSixth != null) {
                                        i = BarTitleRes.l3;
                                        TextView textSeventh = ViewBindings.findChildViewById(rootView, i);
                                        if (textSeventh != null) {
                                            i = BarTitleRes.m3;
                                            TextView textEighth = ViewBindings.findChildViewById(rootView, i);
                                            if (textEighth != null) {
                                                // The cast requires the layout's root to be a
                                                // ConstraintLayout. Any other root type throws
                                                // ClassCastException here, even though all children
                                                // were found.
                                                return new CheckableRowBinding((ConstraintLayout) rootView,
                                                        checkBox, textFirst, textSecond, textThird,
                                                        textFourth, textFifth, imageIcon,
                                                        textSixth, textSeventh, textEighth);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
