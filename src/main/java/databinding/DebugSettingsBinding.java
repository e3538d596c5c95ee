/*
 * Holds typed references to the thirteen views of the debug settings page: five text views, two
 * edit fields and six buttons. inflate builds R.layout.debug_settings, attaches it to a parent
 * only when asked, and passes the root to bind. bind looks the children up by id in field order
 * and keeps the root as a LinearLayout. It builds the binding only when all thirteen views exist,
 * and otherwise throws a NullPointerException naming the first id not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/debug_settings.xml: the debug settings page: environment and currency texts,
 * the customer id field, the route field and the debug buttons.
 */
public final class DebugSettingsBinding implements ViewBinding {
    /**
     * The layout's top view, returned by getRoot as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView envTips;

    @NonNull
    public final TextView p3Text;

    @NonNull
    public final TextView currencyCodeText;

    @NonNull
    public final TextView currencySymbolText;

    @NonNull
    public final TextView exchangeRateText;

    /**
     * Typed as an EditText, so bind needs an editable text view under this id, and a plain
     * TextView there fails the cast.
     */
    @NonNull
    public final EditText customIdEdit;

    /**
     * Button is a subclass of TextView, but this lookup casts to Button, so a plain TextView under
     * this id would throw ClassCastException.
     */
    @NonNull
    public final Button saveCustomId;

    @NonNull
    public final EditText routeInput;

    @NonNull
    public final Button goRoute;

    @NonNull
    public final Button scanJump;

    @NonNull
    public final Button goGoogle;

    @NonNull
    public final Button adDebug;

    @NonNull
    public final Button shortEnter;

    /**
     * Only bind calls this constructor, and only after every lookup has succeeded, so no field is
     * ever null.
     */
    private DebugSettingsBinding(@NonNull LinearLayout rootView,
                                 @NonNull TextView envTips,
                                 @NonNull TextView p3Text,
                                 @NonNull TextView currencyCodeText,
                                 @NonNull TextView currencySymbolText,
                                 @NonNull TextView exchangeRateText,
                                 @NonNull EditText customIdEdit,
                                 @NonNull Button saveCustomId,
                                 @NonNull EditText routeInput,
                                 @NonNull Button goRoute,
                                 @NonNull Button scanJump,
                                 @NonNull Button goGoogle,
                                 @NonNull Button adDebug,
                                 @NonNull Button shortEnter) {
        this.rootView = rootView;
        this.envTips = envTips;
        this.p3Text = p3Text;
        this.currencyCodeText = currencyCodeText;
        this.currencySymbolText = currencySymbolText;
        this.exchangeRateText = exchangeRateText;
        this.customIdEdit = customIdEdit;
        this.saveCustomId = saveCustomId;
        this.routeInput = routeInput;
        this.goRoute = goRoute;
        this.scanJump = scanJump;
        this.goGoogle = goGoogle;
        this.adDebug = adDebug;
        this.shortEnter = shortEnter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DebugSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and does not attach, so the root's layout attributes from XML are
        // dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DebugSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.debug_settings, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DebugSettingsBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // A null lookup breaks out of this labelled block past the return to the throw, with id
        // left on the view not found. For example, if the first eight views are found but goRoute
        // is missing, those eight are dropped and the message names goRoute.
        missingId: {
            id = R.id.envTips;
            TextView envTips = ViewBindings.findChildViewById(rootView, id);
            if (envTips == null) {
                break missingId;
            }

            id = R.id.p3Text;
            TextView p3Text = ViewBindings.findChildViewById(rootView, id);
            if (p3Text == null) {
                break missingId;
            }

            id = R.id.currencyCodeText;
            TextView currencyCodeText = ViewBindings.findChildViewById(rootView, id);
            if (currencyCodeText == null) {
                break missingId;
            }

            id = R.id.currencySymbolText;
            TextView currencySymbolText = ViewBindings.findChildViewById(rootView, id);
            if (currencySymbolText == null) {
                break missingId;
            }

            id = R.id.exchangeRateText;
            TextView exchangeRateText = ViewBindings.findChildViewById(rootView, id);
            if (exchangeRateText == null) {
                break missingId;
            }

            id = R.id.customIdEdit;
            // findChildViewById searches below rootView and the assignment casts the match, so a
            // view of another class under this id throws ClassCastException before the null check.
            EditText customIdEdit = ViewBindings.findChildViewById(rootView, id);
            if (customIdEdit == null) {
                break missingId;
            }

            id = R.id.saveCustomId;
            Button saveCustomId = ViewBindings.findChildViewById(rootView, id);
            if (saveCustomId == null) {
                break missingId;
            }

            id = R.id.routeInput;
            EditText routeInput = ViewBindings.findChildViewById(rootView, id);
            if (routeInput == null) {
                break missingId;
            }

            id = R.id.goRoute;
            Button goRoute = ViewBindings.findChildViewById(rootView, id);
            if (goRoute == null) {
                break missingId;
            }

            id = R.id.scanJump;
            Button scanJump = ViewBindings.findChildViewById(rootView, id);
            if (scanJump == null) {
                break missingId;
            }

            id = R.id.goGoogle;
            Button goGoogle = ViewBindings.findChildViewById(rootView, id);
            if (goGoogle == null) {
                break missingId;
            }

            id = R.id.adDebug;
            Button adDebug = ViewBindings.findChildViewById(rootView, id);
            if (adDebug == null) {
                break missingId;
            }

            // shortEnter is the thirteenth and last lookup, and passing it is the only way to
            // reach the constructor.
            id = R.id.shortEnter;
            Button shortEnter = ViewBindings.findChildViewById(rootView, id);
            if (shortEnter == null) {
                break missingId;
            }
            // The root is cast to LinearLayout to match the field type, so any other root type
            // throws ClassCastException.
            return new DebugSettingsBinding((LinearLayout) rootView,
                    envTips, p3Text, currencyCodeText, currencySymbolText, exchangeRateText,
                    customIdEdit, saveCustomId, routeInput, goRoute, scanJump, goGoogle, adDebug,
                    shortEnter);
        }
        // getResourceName turns the numeric id into a readable name, such as package:id/goRoute,
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
