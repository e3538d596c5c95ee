/*
 * Inflates or wraps layout/coin_pack_gear_item.xml, a FrameLayout holding one CoinPackGearView
 * under the id cpgv. Both inflate paths end in bind. bind finds that single view and returns a
 * binding, or throws a NullPointerException naming the id when the view is absent.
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
import com.torbedor.valrovel.vip.widget.CoinPackGearView;

/**
 * Binding for layout/coin_pack_gear_item.xml: one coin pack gear row.
 */
public final class CoinPackGearBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The only bound child. Callers configure the row through this view, while getRoot supplies
     * the view to place in a parent.
     */
    @NonNull
    public final CoinPackGearView cpgv;

    private CoinPackGearBinding(@NonNull FrameLayout rootView, @NonNull CoinPackGearView cpgv) {
        this.rootView = rootView;
        this.cpgv = cpgv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoinPackGearBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoinPackGearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.coin_pack_gear_item, parent, false);
        // Adding the root by hand keeps the inflated root, not parent, as the view passed to bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoinPackGearBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.cpgv;
            CoinPackGearView cpgv = ViewBindings.findChildViewById(rootView, id);
            if (cpgv == null) {
                break missingId;
            }
            // The cast requires the layout root to be a FrameLayout; any other root type throws
            // ClassCastException here.
            return new CoinPackGearBinding((FrameLayout) rootView, cpgv);
        }
        // With a single lookup, id here can only be R.id.cpgv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
