package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/coin_pack_gear_sub.xml: the coin pack subscription gear merged into
 * CoinPackGearSubView: total, deadline and prices.
 * The layout is a merge, so inflate attaches it to the given parent and the parent is the root.
 */
public final class CoinPackGearSubBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tvCoinPackTotal;

    @NonNull
    public final TextView tvDeadline;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvSourcePrice;

    private CoinPackGearSubBinding(@NonNull View rootView,
                                   @NonNull TextView tvCoinPackTotal,
                                   @NonNull TextView tvDeadline,
                                   @NonNull TextView tvPrice,
                                   @NonNull TextView tvSourcePrice) {
        this.rootView = rootView;
        this.tvCoinPackTotal = tvCoinPackTotal;
        this.tvDeadline = tvDeadline;
        this.tvPrice = tvPrice;
        this.tvSourcePrice = tvSourcePrice;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CoinPackGearSubBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The merge children are added straight into parent, which then serves as the root.
        inflater.inflate(R.layout.coin_pack_gear_sub, parent);
        return bind(parent);
    }

    @NonNull
    public static CoinPackGearSubBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.tvCoinPackTotal;
            TextView tvCoinPackTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvCoinPackTotal == null) {
                break missingId;
            }

            id = R.id.tvDeadline;
            TextView tvDeadline = ViewBindings.findChildViewById(rootView, id);
            if (tvDeadline == null) {
                break missingId;
            }

            id = R.id.tvPrice;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tvSourcePrice;
            TextView tvSourcePrice = ViewBindings.findChildViewById(rootView, id);
            if (tvSourcePrice == null) {
                break missingId;
            }
            return new CoinPackGearSubBinding(rootView,
                    tvCoinPackTotal, tvDeadline, tvPrice, tvSourcePrice);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
