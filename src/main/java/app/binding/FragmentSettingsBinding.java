/*
 * Binds the settings layout's four row texts into final fields, so callers reach each row without
 * searching the tree. inflate creates the view tree and hands it to bind. bind checks each id in
 * turn and returns a complete binding, or throws NullPointerException with the resource name of
 * the first id it could not find. The private constructor means no partly filled instance can
 * exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/fragment_settings.xml: the Settings page: account, auto-unlock, about and
 * logout rows.
 */
public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * Returned by getRoot, whose return type narrows ViewBinding's View to LinearLayout, so
     * callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView accountSetting;

    @NonNull
    public final TextView unlock;

    @NonNull
    public final TextView about;

    @NonNull
    public final TextView logout;

    /**
     * Private, so instances come only from bind, and every field is non-null once a binding
     * exists.
     */
    private FragmentSettingsBinding(@NonNull LinearLayout rootView,
                                    @NonNull TextView accountSetting,
                                    @NonNull TextView unlock,
                                    @NonNull TextView about,
                                    @NonNull TextView logout) {
        this.rootView = rootView;
        this.accountSetting = accountSetting;
        this.unlock = unlock;
        this.about = about;
        this.logout = logout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no layout params from a parent, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        // With attachToParent true, a null parent fails with NullPointerException at addView,
        // before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Lookups run in field order. The first null breaks out of the block, so later ids are
        // never searched.
        missingId: {
            id = R.id.accountSetting;
            TextView accountSetting = ViewBindings.findChildViewById(rootView, id);
            if (accountSetting == null) {
                break missingId;
            }

            id = R.id.unlock;
            TextView unlock = ViewBindings.findChildViewById(rootView, id);
            if (unlock == null) {
                break missingId;
            }

            id = R.id.about;
            TextView about = ViewBindings.findChildViewById(rootView, id);
            if (about == null) {
                break missingId;
            }

            // Example: with accountSetting, unlock and about present but logout absent, the break
            // here leaves id equal to R.id.logout, and the exception names it.
            id = R.id.logout;
            TextView logout = ViewBindings.findChildViewById(rootView, id);
            if (logout == null) {
                break missingId;
            }
            // The cast requires the root of fragment_settings to be a LinearLayout. Any other root
            // class throws ClassCastException, even after all four lookups have passed.
            return new FragmentSettingsBinding((LinearLayout) rootView,
                    accountSetting, unlock, about, logout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
