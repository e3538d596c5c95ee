/*
 * Wraps the root of the click_item layout so callers get it typed as a FrameLayout. Both inflate
 * overloads inflate R.layout.click_item and pass the root to bind, which only checks it for null
 * and casts it. There are no child views to look up.
 */
package shelfbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.valrovel.R;

import java.util.Objects;

/**
 * Binding for layout/click_item.xml: the shelf "add more" item; ClickItemDelegate only handles
 * clicks on the root.
 */
public final class ClickItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Instances come only from bind, so every binding wraps an already checked and cast root.
     */
    private ClickItemBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClickItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClickItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.click_item, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it. A
        // null parent here throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClickItemBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // A root that is not a FrameLayout fails this cast with a ClassCastException.
        return new ClickItemBinding((FrameLayout) rootView);
    }
}
