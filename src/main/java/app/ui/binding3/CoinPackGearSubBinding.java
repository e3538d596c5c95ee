/*
 * Inflates or wraps layout/coin_pack_gear_sub_item.xml, whose FrameLayout root contains a single
 * CoinPackGearSubView with the id cpgsv. The inflate overloads create the tree and pass its root
 * to bind. bind fetches cpgsv and either builds the binding or, if the view is absent, throws a
 * NullPointerException carrying the id's resource name.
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
import com.torbedor.valrovel.vip.widget.CoinPackGearSubView;

/**
 * Binding for layout/coin_pack_gear_sub_item.xml: one coin pack subscription gear row.
 */
public final class CoinPackGearSubBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Non-null in every instance, because bind refuses to construct a binding without it.
     */
    @NonNull
    public final CoinPackGearSubView cpgsv;

    private CoinPackGearSubBinding(@NonNull FrameLayout rootView, @NonNull CoinPackGearSubView cpgsv) {
        this.rootView = rootView;
        this.cpgsv = cpgsv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attaching; the caller places the returned root.
     */
    @NonNull
    public static CoinPackGearSubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoinPackGearSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.coin_pack_gear_sub_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoinPackGearSubBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.cpgsv;
            CoinPackGearSubView cpgsv = ViewBindings.findChildViewById(rootView, id);
            if (cpgsv == null) {
                break missingId;
            }
            // The cast requires the layout root to be a FrameLayout; a different root type throws
            // ClassCastException here.
            return new CoinPackGearSubBinding((FrameLayout) rootView, cpgsv);
        }
        // Reached only when cpgsv was not found, so the message always names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
