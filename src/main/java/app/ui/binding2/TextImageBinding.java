/*
 * Binds a small LinearLayout that holds one TextView and one ImageView, looked up by id either
 * right after inflating LayoutIds.D or on a tree the caller already has.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

public final class TextImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView iconView;

    private TextImageBinding(@NonNull LinearLayout root,
                             @NonNull TextView titleView,
                             @NonNull ImageView iconView) {
        this.root = root;
        this.titleView = titleView;
        this.iconView = iconView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * 绑定已存在的视图，按 id 解析到对应的 View 字段
     */
    @NonNull
    public static TextImageBinding bind(@NonNull View rootView) {
        int id;

        // The title is looked up first, so if both ids are missing the error names only
        // BarTitleRes.l0.
        id = BarTitleRes.l0;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.x1;
        ImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The passed view must itself be a LinearLayout; this cast runs only after both child
        // lookups succeed.
        return new TextImageBinding((LinearLayout) rootView, titleView, iconView);
    }

    /**
     * 膨胀布局并绑定
     */
    @NonNull
    public static TextImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 膨胀布局并绑定，可选择是否添加到父视图
     */
    @NonNull
    public static TextImageBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // parent supplies only layout params here. With attachToParent true it must be non-null,
        // and the view is added before bind runs, so it stays in parent even if bind throws.
        View root = inflater.inflate(LayoutIds.D, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
