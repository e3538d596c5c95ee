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
 * Binding for layout/vip_entrance.xml: the entrance text merged into VipEntranceView.
 * The layout is a merge, so inflate attaches it to the given parent and the parent is the root.
 */
public final class VipEntranceBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView entranceText;

    private VipEntranceBinding(@NonNull View rootView, @NonNull TextView entranceText) {
        this.rootView = rootView;
        this.entranceText = entranceText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static VipEntranceBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The merge children are added straight into parent, which then serves as the root.
        inflater.inflate(R.layout.vip_entrance, parent);
        return bind(parent);
    }

    @NonNull
    public static VipEntranceBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.entranceText;
            TextView entranceText = ViewBindings.findChildViewById(rootView, id);
            if (entranceText == null) {
                break missingId;
            }
            return new VipEntranceBinding(rootView, entranceText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
