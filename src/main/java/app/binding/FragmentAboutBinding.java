/*
 * Gives typed access to the four text views of an inflated fragment_about layout. Inflation always
 * goes through bind. bind looks up aboutVersion, aboutTerms, aboutPrivacy and debugSettings in
 * that order, using one shared id variable. The binding is built only when all four are found;
 * otherwise the id left in that variable names the missing view in the thrown exception.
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
 * Binding for layout/fragment_about.xml: the About page: version text and the terms, privacy and
 * debug-settings rows.
 */
public final class FragmentAboutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView aboutVersion;

    @NonNull
    public final TextView aboutTerms;

    @NonNull
    public final TextView aboutPrivacy;

    @NonNull
    public final TextView debugSettings;

    private FragmentAboutBinding(@NonNull LinearLayout rootView,
                                 @NonNull TextView aboutVersion,
                                 @NonNull TextView aboutTerms,
                                 @NonNull TextView aboutPrivacy,
                                 @NonNull TextView debugSettings) {
        this.rootView = rootView;
        this.aboutVersion = aboutVersion;
        this.aboutTerms = aboutTerms;
        this.aboutPrivacy = aboutPrivacy;
        this.debugSettings = debugSettings;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params built from its layout_ attributes
        // and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.fragment_about, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAboutBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            // Lookups search the root's descendants below it, not the root's own id.
            id = R.id.aboutVersion;
            TextView aboutVersion = ViewBindings.findChildViewById(rootView, id);
            if (aboutVersion == null) {
                break missingId;
            }

            id = R.id.aboutTerms;
            TextView aboutTerms = ViewBindings.findChildViewById(rootView, id);
            if (aboutTerms == null) {
                break missingId;
            }

            id = R.id.aboutPrivacy;
            TextView aboutPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (aboutPrivacy == null) {
                break missingId;
            }

            // debugSettings is required like the other rows, so a fragment_about layout without it
            // makes bind throw.
            id = R.id.debugSettings;
            TextView debugSettings = ViewBindings.findChildViewById(rootView, id);
            if (debugSettings == null) {
                break missingId;
            }
            // The root must be a LinearLayout; any other root type throws ClassCastException here.
            return new FragmentAboutBinding((LinearLayout) rootView,
                    aboutVersion, aboutTerms, aboutPrivacy, debugSettings);
        }
        // getResourceName gives package:type/entry, so a missing aboutPrivacy produces a message
        // ending in id/aboutPrivacy.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
