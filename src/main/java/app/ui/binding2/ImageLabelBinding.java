/*
 * Binds a small layout of one icon image and one label text, attached directly into a given
 * parent. inflate adds the views to the parent and binds against it, and bind checks the icon
 * first and the label second.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

import java.util.Objects;

/**
 * 图片标签布局Binding类
 */
public final class ImageLabelBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    private ImageLabelBinding(@NonNull View root,
            @NonNull ImageView icon,
            @NonNull TextView label) {
        this.root = root;
        this.icon = icon;
        this.label = label;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ImageLabelBinding inflate(@NonNull LayoutInflater inflater, 
            @NonNull ViewGroup parent) {
        // A null parent is rejected up front with a NullPointerException carrying the message
        // "parent", before any inflating happens. The parent then serves as the binding root.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(LayoutIds.n, parent);
        return bind(parent);
    }

    @NonNull
    public static ImageLabelBinding bind(@NonNull View rootView) {
        // If the icon is missing, the label is never looked up and the message names
        // BarTitleRes.j1.
        int i = BarTitleRes.j1;
        ImageView icon = ViewBindings.findChildViewById(rootView, i);
        if (icon != null) {
            i = BarTitleRes.o3;
            TextView label = ViewBindings.findChildViewById(rootView, i);
            if (label != null) {
                return new ImageLabelBinding(rootView, icon, label);
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
