/*
 * Inflates or wraps layout/vip_gear_item.xml, a FrameLayout containing one VipGearView with the id
 * vgvItem. Every inflate call ends in bind. bind returns a binding holding that view, or throws a
 * NullPointerException naming the id when the lookup returns null.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;
import com.torbedor.valrovel.vip.widget.VipGearView;

/**
 * Binding for layout/vip_gear_item.xml: one VIP gear row.
 */
public final class VipGearBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The single bound child. It is non-null because bind constructs the binding only after
     * finding it.
     */
    @NonNull
    public final VipGearView vgvItem;

    private VipGearBinding(@NonNull FrameLayout rootView, @NonNull VipGearView vgvItem) {
        this.rootView = rootView;
        this.vgvItem = vgvItem;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching, so the caller places the root itself.
     */
    @NonNull
    public static VipGearBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipGearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.vip_gear_item, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipGearBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.vgvItem;
            VipGearView vgvItem = ViewBindings.findChildViewById(rootView, id);
            if (vgvItem == null) {
                break missingId;
            }
            return new VipGearBinding((FrameLayout) rootView, vgvItem);
        }
        // The only path here is a failed vgvItem lookup, so id is R.id.vgvItem.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
