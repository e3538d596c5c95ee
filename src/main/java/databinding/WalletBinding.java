/*
 * Binds the wallet page layout, whose root is a LinearLayout. Both inflate overloads inflate the
 * layout without attaching it, add it to a parent afterwards if asked, and hand the root to bind.
 * bind looks up ten required views under the root in a fixed order and throws on the first one
 * that is absent. Only after all ten are found is the root cast to LinearLayout and the binding
 * built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.base.view.LimitChronometer;
import com.torbedor.ui.widget.magicindicator.MagicIndicator;
import com.torbedor.valrovel.R;

/**
 * Binding for layout/wallet.xml: the wallet page: the coin, bonus and point balances, the
 * countdown, the top-up button, the record tabs and the pager container.
 */
public final class WalletBinding implements ViewBinding {
    /**
     * The field is typed as LinearLayout so that getRoot hands callers the layout's root without a
     * cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout coinContainer;

    @NonNull
    public final TextView tvReadCoin;

    @NonNull
    public final LinearLayout bonusContainer;

    @NonNull
    public final TextView tvBonus;

    @NonNull
    public final LinearLayout pointContainer;

    @NonNull
    public final TextView tvPoints;

    /**
     * The field is declared as LimitChronometer despite its tv prefix, so the layout must put that
     * class, or a subclass, under tvCountDown.
     */
    @NonNull
    public final LimitChronometer tvCountDown;

    /**
     * The field is typed as TextView, so a Button or any other TextView subclass in the layout
     * binds here.
     */
    @NonNull
    public final TextView btnTopUp;

    @NonNull
    public final MagicIndicator tab;

    @NonNull
    public final FrameLayout pagerContainer;

    private WalletBinding(@NonNull LinearLayout rootView,
                          @NonNull LinearLayout coinContainer,
                          @NonNull TextView tvReadCoin,
                          @NonNull LinearLayout bonusContainer,
                          @NonNull TextView tvBonus,
                          @NonNull LinearLayout pointContainer,
                          @NonNull TextView tvPoints,
                          @NonNull LimitChronometer tvCountDown,
                          @NonNull TextView btnTopUp,
                          @NonNull MagicIndicator tab,
                          @NonNull FrameLayout pagerContainer) {
        this.rootView = rootView;
        this.coinContainer = coinContainer;
        this.tvReadCoin = tvReadCoin;
        this.bonusContainer = bonusContainer;
        this.tvBonus = tvBonus;
        this.pointContainer = pointContainer;
        this.tvPoints = tvPoints;
        this.tvCountDown = tvCountDown;
        this.btnTopUp = btnTopUp;
        this.tab = tab;
        this.pagerContainer = pagerContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes get no LayoutParams from a container, so
     * callers that add the root themselves must supply them.
     */
    @NonNull
    public static WalletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.wallet, parent, false);
        // Passing attachToParent as true needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            // The root keeps the LayoutParams the inflater generated from parent, so adding it
            // here matches inflating with attach set.
            parent.addView(root);
        }
        // The root, not parent, is bound, whether or not it was attached.
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout holding these ids among its descendants, and the search
     * skips rootView itself.
     */
    @NonNull
    public static WalletBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Example: a layout without the tab indicator passes the first eight lookups, leaves id at
        // R.id.tab, and ends in a NullPointerException naming that id.
        missingId: {
            id = R.id.coinContainer;
            LinearLayout coinContainer = ViewBindings.findChildViewById(rootView, id);
            if (coinContainer == null) {
                break missingId;
            }

            id = R.id.tvReadCoin;
            TextView tvReadCoin = ViewBindings.findChildViewById(rootView, id);
            if (tvReadCoin == null) {
                break missingId;
            }

            id = R.id.bonusContainer;
            LinearLayout bonusContainer = ViewBindings.findChildViewById(rootView, id);
            if (bonusContainer == null) {
                break missingId;
            }

            id = R.id.tvBonus;
            TextView tvBonus = ViewBindings.findChildViewById(rootView, id);
            if (tvBonus == null) {
                break missingId;
            }

            id = R.id.pointContainer;
            LinearLayout pointContainer = ViewBindings.findChildViewById(rootView, id);
            if (pointContainer == null) {
                break missingId;
            }

            id = R.id.tvPoints;
            TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
            if (tvPoints == null) {
                break missingId;
            }

            id = R.id.tvCountDown;
            LimitChronometer tvCountDown = ViewBindings.findChildViewById(rootView, id);
            if (tvCountDown == null) {
                break missingId;
            }

            id = R.id.btnTopUp;
            TextView btnTopUp = ViewBindings.findChildViewById(rootView, id);
            if (btnTopUp == null) {
                break missingId;
            }

            id = R.id.tab;
            MagicIndicator tab = ViewBindings.findChildViewById(rootView, id);
            if (tab == null) {
                break missingId;
            }

            id = R.id.pagerContainer;
            FrameLayout pagerContainer = ViewBindings.findChildViewById(rootView, id);
            if (pagerContainer == null) {
                break missingId;
            }
            // The cast comes last, so a root of another class that holds every id throws
            // ClassCastException here, while a missing id is reported first.
            return new WalletBinding((LinearLayout) rootView,
                    coinContainer, tvReadCoin, bonusContainer, tvBonus, pointContainer, tvPoints,
                    tvCountDown, btnTopUp, tab, pagerContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
