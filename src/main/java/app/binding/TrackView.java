/*
 * Holds typed references to the wallet card's root and its seven child views. Each inflate
 * overload inflates the card layout and hands the root to bind. bind looks up background, ratio,
 * coin, voucher, points, countdown and top-up button in that order. The first view not found stops
 * binding with a NullPointerException carrying its resource name. When all are found, the private
 * constructor stores them in final fields, so an instance never holds a null view.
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

import com.torbedor.base.view.LimitChronometer;
import com.torbedor.valrovel.R;

/**
 * Binding for layout/mine_wallet_item.xml: the wallet card on the mine page: balances, bonus ratio, points countdown and the top-up button.
 */
public final class TrackView implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so a view of any class with this id binds.
     */
    @NonNull
    public final View bg;

    @NonNull
    public final TextView tvMaxRatio;

    @NonNull
    public final TextView tvReadCoin;

    @NonNull
    public final TextView tvVoucher;

    @NonNull
    public final TextView tvPoints;

    /**
     * Bound as LimitChronometer; a view with this id of any other class throws ClassCastException
     * during its lookup.
     */
    @NonNull
    public final LimitChronometer tvCountDown;

    @NonNull
    public final TextView btnTopUp;

    private TrackView(@NonNull ConstraintLayout rootView,
                      @NonNull View bg,
                      @NonNull TextView tvMaxRatio,
                      @NonNull TextView tvReadCoin,
                      @NonNull TextView tvVoucher,
                      @NonNull TextView tvPoints,
                      @NonNull LimitChronometer tvCountDown,
                      @NonNull TextView btnTopUp) {
        this.rootView = rootView;
        this.bg = bg;
        this.tvMaxRatio = tvMaxRatio;
        this.tvReadCoin = tvReadCoin;
        this.tvVoucher = tvVoucher;
        this.tvPoints = tvPoints;
        this.tvCountDown = tvCountDown;
        this.btnTopUp = btnTopUp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Null parent and no attaching: the card's root gets no layout params from a parent.
     */
    @NonNull
    public static TrackView inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrackView inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.mine_wallet_item, parent, false);
        // attachToParent true requires a non-null parent, as addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrackView bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.bg;
            // findChildViewById returns the first match found under the root's children, and null
            // when nothing below the root has the id.
            View bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.tvMaxRatio;
            TextView tvMaxRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxRatio == null) {
                break missingId;
            }

            id = R.id.tvReadCoin;
            TextView tvReadCoin = ViewBindings.findChildViewById(rootView, id);
            if (tvReadCoin == null) {
                break missingId;
            }

            id = R.id.tvVoucher;
            TextView tvVoucher = ViewBindings.findChildViewById(rootView, id);
            if (tvVoucher == null) {
                break missingId;
            }

            id = R.id.tvPoints;
            TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
            if (tvPoints == null) {
                break missingId;
            }

            id = R.id.tvCountDown;
            LimitChronometer tvCountDown = ViewBindings.findChildViewById(rootView, id);
            // Reaching this check means the earlier five views were found. If tvCountDown is
            // missing, the message names the countdown's id and btnTopUp is never looked up.
            if (tvCountDown == null) {
                break missingId;
            }

            id = R.id.btnTopUp;
            TextView btnTopUp = ViewBindings.findChildViewById(rootView, id);
            if (btnTopUp == null) {
                break missingId;
            }
            // The root is cast only once every lookup has succeeded; a root that isn't a
            // ConstraintLayout throws ClassCastException.
            return new TrackView((ConstraintLayout) rootView,
                    bg, tvMaxRatio, tvReadCoin, tvVoucher, tvPoints, tvCountDown, btnTopUp);
        }
        // id still holds the failed lookup's id; e.g. R.id.tvVoucher gives a message ending in
        // "<package>:id/tvVoucher".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
