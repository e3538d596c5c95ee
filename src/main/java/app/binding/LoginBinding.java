/*
 * Ties the login layout's views to fields, including a nested LoginToolbarBinding for the included
 * title bar. inflate builds the tree and calls bind. bind finds the toolbar view first, binds it
 * through LoginToolbarBinding.bind, then checks the eight remaining ids in order. Any missing id
 * ends in a NullPointerException naming it, so a returned LoginBinding always holds every view.
 * The toolbar's back icon is reached as toolBar.back, not as a field of its own here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/login.xml: the login page: title bar, welcome and hint texts, the Facebook
 * and Google buttons with their last-used badges, the policy checkbox and its text.
 */
public final class LoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the nested binding, not as a View. Its root is the view found under R.id.toolBar.
     */
    @NonNull
    public final LoginToolbarBinding toolBar;

    @NonNull
    public final TextView welcome;

    @NonNull
    public final TextView loginHint;

    @NonNull
    public final TextView btnLoginFacebook;

    /**
     * A TextView distinct from btnLoginFacebook. Like every field here, its text and visibility
     * are left as inflated.
     */
    @NonNull
    public final TextView lastFacebook;

    @NonNull
    public final TextView btnLoginGoogle;

    @NonNull
    public final TextView lastGoogle;

    /**
     * A CheckBox, so callers read its checked state from this field. The binding attaches no
     * listener to it.
     */
    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final TextView policyText;

    private LoginBinding(@NonNull LinearLayout rootView,
                         @NonNull LoginToolbarBinding toolBar,
                         @NonNull TextView welcome,
                         @NonNull TextView loginHint,
                         @NonNull TextView btnLoginFacebook,
                         @NonNull TextView lastFacebook,
                         @NonNull TextView btnLoginGoogle,
                         @NonNull TextView lastGoogle,
                         @NonNull CheckBox checkbox,
                         @NonNull TextView policyText) {
        this.rootView = rootView;
        this.toolBar = toolBar;
        this.welcome = welcome;
        this.loginHint = loginHint;
        this.btnLoginFacebook = btnLoginFacebook;
        this.lastFacebook = lastFacebook;
        this.btnLoginGoogle = btnLoginGoogle;
        this.lastGoogle = lastGoogle;
        this.checkbox = checkbox;
        this.policyText = policyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives the root no container layout params and leaves it detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.login, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.toolBar;
            // Found as a plain View, because its class is checked by the nested binding's cast
            // rather than here.
            View toolBarView = ViewBindings.findChildViewById(rootView, id);
            if (toolBarView == null) {
                break missingId;
            }
            // If the toolbar view lacks its back icon, the nested bind throws its own
            // NullPointerException naming R.id.back, before welcome is searched. Its FrameLayout
            // cast also requires the included root to be a FrameLayout.
            LoginToolbarBinding toolBar = LoginToolbarBinding.bind(toolBarView);

            id = R.id.welcome;
            TextView welcome = ViewBindings.findChildViewById(rootView, id);
            if (welcome == null) {
                break missingId;
            }

            id = R.id.loginHint;
            TextView loginHint = ViewBindings.findChildViewById(rootView, id);
            if (loginHint == null) {
                break missingId;
            }

            id = R.id.btnLoginFacebook;
            TextView btnLoginFacebook = ViewBindings.findChildViewById(rootView, id);
            if (btnLoginFacebook == null) {
                break missingId;
            }

            id = R.id.lastFacebook;
            TextView lastFacebook = ViewBindings.findChildViewById(rootView, id);
            if (lastFacebook == null) {
                break missingId;
            }

            id = R.id.btnLoginGoogle;
            TextView btnLoginGoogle = ViewBindings.findChildViewById(rootView, id);
            if (btnLoginGoogle == null) {
                break missingId;
            }

            id = R.id.lastGoogle;
            TextView lastGoogle = ViewBindings.findChildViewById(rootView, id);
            if (lastGoogle == null) {
                break missingId;
            }

            id = R.id.checkbox;
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            // Example: with the toolbar and the seven texts and checkbox found but policyText
            // missing, id is R.id.policyText at the break, and the message names it.
            id = R.id.policyText;
            TextView policyText = ViewBindings.findChildViewById(rootView, id);
            if (policyText == null) {
                break missingId;
            }
            // The LinearLayout cast on rootView comes only after all nine lookups pass.
            return new LoginBinding((LinearLayout) rootView,
                    toolBar, welcome, loginHint, btnLoginFacebook, lastFacebook, btnLoginGoogle,
                    lastGoogle, checkbox, policyText);
        }
        // getResourceName gives the full name of the id that was current at the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
