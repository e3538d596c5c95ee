/*
 * Gives typed access to the two text views of an inflated account_item layout. Both inflate
 * overloads inflate the layout and hand the root to bind. bind looks each required view up once,
 * in field order, and either builds the binding or throws an exception naming the first view it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/account_item.xml: one bound-platform row: platform name and bind status.
 */
public final class AccountItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView platformName;

    @NonNull
    public final TextView bindStatus;

    private AccountItemBinding(@NonNull ConstraintLayout rootView,
                               @NonNull TextView platformName,
                               @NonNull TextView bindStatus) {
        this.rootView = rootView;
        this.platformName = platformName;
        this.bindStatus = bindStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes from the XML are not turned into layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.account_item, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true; a null one throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.platformName;
            // The search covers the root's children and their descendants, not the root itself.
            TextView platformName = ViewBindings.findChildViewById(rootView, id);
            if (platformName == null) {
                break missingId;
            }

            id = R.id.bindStatus;
            TextView bindStatus = ViewBindings.findChildViewById(rootView, id);
            if (bindStatus == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new AccountItemBinding((ConstraintLayout) rootView, platformName, bindStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The name is in package:type/entry form, so the message ends in id/platformName or
        // id/bindStatus.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
