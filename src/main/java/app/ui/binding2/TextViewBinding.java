/*
 * Binds the text_view layout, whose root is itself a TextView with no named children, so bind
 * performs no id lookups and only wraps the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.reader.nav.LayoutIds;

/**
 * TextView 挂件
 *
 * <p>对象布局对应位置 {@link LayoutIds#text_view}。</p>
 */
public final class TextViewBinding implements ViewBinding {
    @NonNull
    private final TextView root;

    private TextViewBinding(@NonNull TextView root) {
        this.root = root;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

    @NonNull
    public static TextViewBinding bind(@NonNull View rootView) {
        // This explicit check, despite @NonNull, throws a NullPointerException with the message
        // rootView for a null argument, instead of wrapping null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a TextView fails here with ClassCastException.
        return new TextViewBinding((TextView) rootView);
    }

    @NonNull
    public static TextViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, and addView below does the attaching when it is requested,
        // so bind receives the TextView itself.
        View root = inflater.inflate(LayoutIds.text_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
