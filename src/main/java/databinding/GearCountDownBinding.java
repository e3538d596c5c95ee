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
 * Binding for layout/gear_count_down.xml: the hours, minutes and seconds merged into
 * GearCountDownView.
 * The layout is a merge, so inflate attaches it to the given parent and the parent is the root.
 */
public final class GearCountDownBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView firstUnitText;

    @NonNull
    public final TextView secondUnitText;

    @NonNull
    public final TextView thirdUnitText;

    private GearCountDownBinding(@NonNull View rootView,
                                 @NonNull TextView firstUnitText,
                                 @NonNull TextView secondUnitText,
                                 @NonNull TextView thirdUnitText) {
        this.rootView = rootView;
        this.firstUnitText = firstUnitText;
        this.secondUnitText = secondUnitText;
        this.thirdUnitText = thirdUnitText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GearCountDownBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The merge children are added straight into parent, which then serves as the root.
        inflater.inflate(R.layout.gear_count_down, parent);
        return bind(parent);
    }

    @NonNull
    public static GearCountDownBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.firstUnitText;
            TextView firstUnitText = ViewBindings.findChildViewById(rootView, id);
            if (firstUnitText == null) {
                break missingId;
            }

            id = R.id.secondUnitText;
            TextView secondUnitText = ViewBindings.findChildViewById(rootView, id);
            if (secondUnitText == null) {
                break missingId;
            }

            id = R.id.thirdUnitText;
            TextView thirdUnitText = ViewBindings.findChildViewById(rootView, id);
            if (thirdUnitText == null) {
                break missingId;
            }
            return new GearCountDownBinding(rootView, firstUnitText, secondUnitText, thirdUnitText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
