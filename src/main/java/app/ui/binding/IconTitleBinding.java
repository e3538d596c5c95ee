/*
 * Inflates an icon-and-title layout straight into a given parent and binds its icon and title
 * views. Unlike the other bindings, inflate has no detached variant and binds the parent itself.
 * As a result, getRoot returns that parent rather than a view created by the inflation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

/**
 * Header block: icon + title, inflated straight into its parent.
 */
public final class IconTitleBinding implements ViewBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;

    private IconTitleBinding(@NonNull View root,
                             @NonNull ImageView icon,
                             @NonNull TextView title) {
        this.root = root;
        this.icon = icon;
        this.title = title;
    }

    @NonNull
    public static IconTitleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // With a non-null root and no attach flag, the inflater attaches the inflated views to
        // parent, so the next step searches for them under parent.
        inflater.inflate(LayoutIds.iconTitle, parent);
        return bind(parent);
    }

    @NonNull
    public static IconTitleBinding bind(@NonNull View rootView) {
        int idCheck = ReaderViewIds.titleIcon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, idCheck);
        if (icon != null) {
            idCheck = ReaderViewIds.iconTitleText;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, idCheck);
            if (title != null) {
                return new IconTitleBinding(rootView, icon, title);
            }
        }
        // idCheck is the ID of the lookup that just failed, so the message names the icon when it
        // is missing and the title text otherwise.
        final String missingId = rootView.getResources().getResourceName(idCheck);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
