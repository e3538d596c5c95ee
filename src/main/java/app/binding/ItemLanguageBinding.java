/*
 * Binds one row of the language list, the name text and the radio button, found under the row
 * root. Both inflate paths end in bind. bind finds the two views in order and returns the binding,
 * or throws with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/item_language.xml: one language row: its native name and a radio button.
 */
public final class ItemLanguageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvName;

    /**
     * Bound as a RadioButton. Its checked state is not set here, so any selection has to be
     * applied by the caller for each row.
     */
    @NonNull
    public final RadioButton rbSelect;

    /**
     * Private, so bind is the only caller, and both views are non-null by then.
     */
    private ItemLanguageBinding(@NonNull LinearLayout rootView,
                                @NonNull TextView tvName,
                                @NonNull RadioButton rbSelect) {
        this.rootView = rootView;
        this.tvName = tvName;
        this.rbSelect = rbSelect;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no inherited layout params, and the row stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.item_language, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLanguageBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // Reached only if tvName was found. A missing rbSelect leaves id at R.id.rbSelect for
            // the message.
            id = R.id.rbSelect;
            RadioButton rbSelect = ViewBindings.findChildViewById(rootView, id);
            if (rbSelect == null) {
                break missingId;
            }
            // The root cast to LinearLayout happens last, after both children are found. A
            // different root class throws ClassCastException here.
            return new ItemLanguageBinding((LinearLayout) rootView, tvName, rbSelect);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
