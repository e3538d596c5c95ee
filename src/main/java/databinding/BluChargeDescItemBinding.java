package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.valrovel.R;

import java.util.Objects;

/**
 * Binding for layout/blu_charge_desc_item.xml: one rules paragraph; the TextView is the root, so
 * GearTipDialogFragment can add it to its column on its own.
 */
public final class BluChargeDescItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvContent;

    private BluChargeDescItemBinding(@NonNull TextView rootView, @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static BluChargeDescItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BluChargeDescItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.blu_charge_desc_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BluChargeDescItemBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        TextView tvContent = (TextView) rootView;
        return new BluChargeDescItemBinding((TextView) rootView, tvContent);
    }
}
