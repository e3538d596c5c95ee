/*
 * Binds the five id'd views of an inflated wallet_reward tree under a LinearLayout root. inflate
 * builds the tree and delegates to bind, which finds walletDialogClose, walletDialogCountDown,
 * walletDialogLastConversion, walletDialogPointsDesc and walletDialogOk in that order. bind then
 * builds the binding with all five or throws naming the first absent id. The binding only holds
 * these references and never changes the views.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.base.view.LimitChronometer;
import com.torbedor.valrovel.R;

/**
 * Binding for layout/wallet_reward.xml: the wallet reward dialog: close icon, countdown, last
 * conversion, points text and OK button.
 */
public final class WalletRewardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView walletDialogClose;

    /**
     * Typed as LimitChronometer, and bind's generic lookup casts to that type, so a view of
     * another type under this id throws ClassCastException in bind.
     */
    @NonNull
    public final LimitChronometer walletDialogCountDown;

    @NonNull
    public final TextView walletDialogLastConversion;

    @NonNull
    public final TextView walletDialogPointsDesc;

    /**
     * A TextView, not a Button; the view under this id need only be a TextView or a subclass of
     * it.
     */
    @NonNull
    public final TextView walletDialogOk;

    /**
     * Three TextView arguments in a row share a type, so swapping them still compiles; keep this
     * order in step with bind's call.
     */
    private WalletRewardBinding(@NonNull LinearLayout rootView,
                                @NonNull ImageView walletDialogClose,
                                @NonNull LimitChronometer walletDialogCountDown,
                                @NonNull TextView walletDialogLastConversion,
                                @NonNull TextView walletDialogPointsDesc,
                                @NonNull TextView walletDialogOk) {
        this.rootView = rootView;
        this.walletDialogClose = walletDialogClose;
        this.walletDialogCountDown = walletDialogCountDown;
        this.walletDialogLastConversion = walletDialogLastConversion;
        this.walletDialogPointsDesc = walletDialogPointsDesc;
        this.walletDialogOk = walletDialogOk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WalletRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WalletRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.wallet_reward, parent, false);
        // Needs a non-null parent when true; the root keeps the params generated from parent
        // during inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WalletRewardBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Example: if walletDialogCountDown is absent, walletDialogClose is found, id holds
        // R.id.walletDialogCountDown at the break, and the later three ids are never checked.
        missingId: {
            id = R.id.walletDialogClose;
            ImageView walletDialogClose = ViewBindings.findChildViewById(rootView, id);
            if (walletDialogClose == null) {
                break missingId;
            }

            id = R.id.walletDialogCountDown;
            LimitChronometer walletDialogCountDown = ViewBindings.findChildViewById(rootView, id);
            if (walletDialogCountDown == null) {
                break missingId;
            }

            id = R.id.walletDialogLastConversion;
            TextView walletDialogLastConversion = ViewBindings.findChildViewById(rootView, id);
            if (walletDialogLastConversion == null) {
                break missingId;
            }

            id = R.id.walletDialogPointsDesc;
            TextView walletDialogPointsDesc = ViewBindings.findChildViewById(rootView, id);
            if (walletDialogPointsDesc == null) {
                break missingId;
            }

            id = R.id.walletDialogOk;
            TextView walletDialogOk = ViewBindings.findChildViewById(rootView, id);
            if (walletDialogOk == null) {
                break missingId;
            }
            // Reached only when all five lookups found a view; a root that is not a LinearLayout
            // still fails here with ClassCastException.
            return new WalletRewardBinding((LinearLayout) rootView,
                    walletDialogClose, walletDialogCountDown, walletDialogLastConversion, walletDialogPointsDesc,
                    walletDialogOk);
        }
        // getResourceName turns the id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
