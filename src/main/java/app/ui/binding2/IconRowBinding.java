/*
 * Gives typed access to the four ImageView children of the icon_row layout, held under a
 * LinearLayout root. Callers either inflate the layout through one of the inflate overloads or
 * pass an existing view to bind. Both paths end in bind, which looks up each child by id and only
 * then builds the holder. bind must receive the layout's own root view, because it casts that view
 * to LinearLayout and searches only beneath it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

public final class IconRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /** 第一条图标 */
    @NonNull
    public final ImageView iconOne;
    /** 第二条图标 */
    @NonNull
    public final ImageView iconTwo;
    /** 第三条图标 */
    @NonNull
    public final ImageView iconThree;
    /** 第四条图标 */
    @NonNull
    public final ImageView iconFour;

    private IconRowBinding(@NonNull LinearLayout root, @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView iconThree, @NonNull ImageView iconFour) {
        this.root = root;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconRowBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so when a check fails it still holds the id that
        // was not found. With icon_one and icon_two present but icon_three absent, the method
        // falls through with id equal to BarTitleRes.icon_three.
        int id = BarTitleRes.icon_one;
        ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
        if (iconOne != null) {
            id = BarTitleRes.icon_two;
            ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
            if (iconTwo != null) {
                id = BarTitleRes.icon_three;
                ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
                if (iconThree != null) {
                    id = BarTitleRes.icon_four;
                    ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
                    if (iconFour != null) {
                        return new IconRowBinding((LinearLayout) rootView, iconOne, iconTwo, iconThree, iconFour);
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The message carries the resource name of
        // that id, in Android's package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static IconRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.icon_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
