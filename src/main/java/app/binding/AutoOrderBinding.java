/*
 * Gives typed access to the cover, name and switch of an inflated auto_order layout. inflate, with
 * or without a parent, funnels into bind. bind fetches bookCover, bookName and bookAutoSwitch in
 * that order and builds the binding only when all three exist. Otherwise it throws naming the
 * first absent id, so a partly matching layout never yields a binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/auto_order.xml: one auto-unlock row: cover, name and the auto-order switch.
 */
public final class AutoOrderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView bookCover;

    @NonNull
    public final TextView bookName;

    @NonNull
    public final SwitchCompat bookAutoSwitch;

    private AutoOrderBinding(@NonNull ConstraintLayout rootView,
                             @NonNull ImageView bookCover,
                             @NonNull TextView bookName,
                             @NonNull SwitchCompat bookAutoSwitch) {
        this.rootView = rootView;
        this.bookCover = bookCover;
        this.bookName = bookName;
        this.bookAutoSwitch = bookAutoSwitch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AutoOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the row unattached, and its root's layout_ attributes unused, since no parent
        // builds params from them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AutoOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.auto_order, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AutoOrderBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.bookCover;
            ImageView bookCover = ViewBindings.findChildViewById(rootView, id);
            if (bookCover == null) {
                break missingId;
            }

            id = R.id.bookName;
            TextView bookName = ViewBindings.findChildViewById(rootView, id);
            if (bookName == null) {
                break missingId;
            }

            id = R.id.bookAutoSwitch;
            // findChildViewById is generic, so a view with this id that is not a SwitchCompat
            // fails with ClassCastException on this assignment instead of returning null.
            SwitchCompat bookAutoSwitch = ViewBindings.findChildViewById(rootView, id);
            if (bookAutoSwitch == null) {
                break missingId;
            }
            // Casting the root assumes the layout's root is a ConstraintLayout.
            return new AutoOrderBinding((ConstraintLayout) rootView,
                    bookCover, bookName, bookAutoSwitch);
        }
        // Only reached after a break, so id holds the first lookup that failed; if bookName and
        // bookAutoSwitch are both absent, only bookName is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
