/*
 * Binds a layout with a single text view, inflated straight into a given parent that then acts as
 * the binding root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

import java.util.Objects;

/**
 * 纯文本视图布局Binding类
 */
public final class TextOnlyBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final TextView text;

    private TextOnlyBinding(@NonNull View root, @NonNull TextView text) {
        this.root = root;
        this.text = text;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static TextOnlyBinding inflate(@NonNull LayoutInflater inflater, 
            @NonNull ViewGroup parent) {
        // Fails with a NullPointerException labelled "parent" before inflating. The inflated views
        // are attached to parent, and bind then searches parent's children.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(LayoutIds.o, parent);
        return bind(parent);
    }

    @NonNull
    public static TextOnlyBinding bind(@NonNull View rootView) {
        // There is a single lookup. If no child carries BarTitleRes.p3, the exception names that
        // id, and if several do, the first in child order wins.
        int i = BarTitleRes.p3;
        TextView text = ViewBindings.findChildViewById(rootView, i);
        if (text != null) {
            return new TextOnlyBinding(rootView, text);
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
