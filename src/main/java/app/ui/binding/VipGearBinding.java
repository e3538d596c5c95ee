/*
 * Wraps a single VipGearView found under a ConstraintLayout root, with inflate producing a
 * standalone tree that can optionally be added to a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

import com.torbedor.valrovel.vip.widget.VipGearView;

public final class VipGearBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final VipGearView gearView;

    private VipGearBinding(@NonNull ConstraintLayout rootLayout, @NonNull VipGearView gearView) {
        this.rootLayout = rootLayout;
        this.gearView = gearView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static VipGearBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipGearBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.vipGear, parent, false);
        // parent must be non-null if attachToParent is true; inflation itself used attachToRoot
        // false, so the view is attached only here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static VipGearBinding bind(@NonNull View rootView) {
        int id = ReaderViewIds.gearView;
        VipGearView gear = ViewBindings.findChildViewById(rootView, id);
        // With only one required child the nested checks reduce to a single guard; the exception
        // message carries the resource name of gearView's ID.
        if (gear == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }
        // The cast happens after the child check, so a root that is not a ConstraintLayout but
        // holds a gear view throws ClassCastException.
        return new VipGearBinding((ConstraintLayout) rootView, gear);
    }
}
