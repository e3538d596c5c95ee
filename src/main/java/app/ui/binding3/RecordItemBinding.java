/*
 * Inflates or wraps layout/record_item.xml and exposes five children of its LinearLayout root: two
 * ImageViews and three TextViews. inflate creates the tree and forwards the root to bind. bind
 * looks up ivIcon, cover, titleView, dateView and amountView in that order. The binding is built
 * only when all five exist; otherwise a NullPointerException names the first missing id.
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

import com.torbedor.valrovel.R;

/**
 * Binding for layout/record_item.xml: one wallet record row: icon or cover, title, date and
 * amount.
 */
public final class RecordItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * ivIcon and cover are both required ids. Neither field can be null, whichever of the two a
     * row actually displays.
     */
    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView dateView;

    @NonNull
    public final TextView amountView;

    private RecordItemBinding(@NonNull LinearLayout rootView,
                              @NonNull ImageView ivIcon,
                              @NonNull ImageView cover,
                              @NonNull TextView titleView,
                              @NonNull TextView dateView,
                              @NonNull TextView amountView) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.cover = cover;
        this.titleView = titleView;
        this.dateView = dateView;
        this.amountView = amountView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecordItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached row with no parent layout params. The three-argument form with the
        // container as parent keeps the root's layout attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.record_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecordItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Order matters only for the error: if dateView and amountView are both missing, the
        // message names dateView.
        missingId: {
            id = R.id.ivIcon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.dateView;
            TextView dateView = ViewBindings.findChildViewById(rootView, id);
            if (dateView == null) {
                break missingId;
            }

            id = R.id.amountView;
            TextView amountView = ViewBindings.findChildViewById(rootView, id);
            if (amountView == null) {
                break missingId;
            }
            // Two ImageViews and three TextViews of matching types sit side by side in this call,
            // so their order must match the constructor exactly. The compiler would not catch a
            // swap.
            return new RecordItemBinding((LinearLayout) rootView,
                    ivIcon, cover, titleView, dateView, amountView);
        }
        // Whenever control reaches here, id holds the id of the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
