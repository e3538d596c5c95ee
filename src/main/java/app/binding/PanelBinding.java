/*
 * Maps the panel layout to typed fields. bind checks eight children under a FrameLayout root in a
 * fixed order, and the private constructor checks logoff_success on its own. Either step throws a
 * NullPointerException whose message names the missing id. inflate always ends in bind, attaching
 * to a parent by hand when asked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.account2.LayoutIds;
import app.account2.ResourceIds;

/**
 * Binds the panel layout: a FrameLayout root with nine required children. Any missing child makes
 * bind throw.
 */
public final class PanelBinding implements ViewBinding {
    /**
     * Root of the bound tree. bind casts rootView to FrameLayout, so a root of another class
     * throws ClassCastException.
     */
    @NonNull
    private final FrameLayout root;
    /**
     * R.id.layout_top
     */
    @NonNull
    public final LinearLayout layoutTop;
    /**
     * R.id.check_box
     */
    @NonNull
    public final AppCompatCheckBox checkBox;
    /**
     * R.id.action_button
     */
    @NonNull
    public final AppCompatButton actionButton;
    /**
     * R.id.text_view
     */
    @NonNull
    public final AppCompatTextView textView;
    /**
     * R.id.layout_one
     */
    @NonNull
    public final LinearLayout layoutOne;
    /**
     * R.id.layout_two
     */
    @NonNull
    public final LinearLayout layoutTwo;
    /**
     * R.id.layout_three
     */
    @NonNull
    public final LinearLayout layoutThree;
    /**
     * R.id.layout_four
     */
    @NonNull
    public final LinearLayout layoutFour;
    /**
     * R.id.logoff_success, shown once the account is deleted
     */
    @NonNull
    public final AppCompatTextView logoffSuccess;

    /**
     * Receives the eight views bind has already checked, then looks up logoff_success itself. Four
     * LinearLayout parameters sit in a row, so the argument order in bind must match this
     * signature.
     */
    private PanelBinding(@NonNull FrameLayout root, @NonNull LinearLayout layoutTop, @NonNull AppCompatCheckBox checkBox,
                         @NonNull AppCompatButton actionButton, @NonNull AppCompatTextView textView, @NonNull LinearLayout layoutOne,
                         @NonNull LinearLayout layoutTwo, @NonNull LinearLayout layoutThree, @NonNull LinearLayout layoutFour) {
        this.root = root;
        this.layoutTop = layoutTop;
        this.checkBox = checkBox;
        this.actionButton = actionButton;
        this.textView = textView;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        // Looked up with findViewById on the root using an R.id constant, not a ResourceIds one.
        // The lookup matches the root itself as well as its descendants.
        this.logoffSuccess = root.findViewById(com.torbedor.valrovel.R.id.logoff_success);
        // This check runs only after bind has found all eight other views and cast the root, so
        // logoff_success is reported missing only when nothing else is.
        if (this.logoffSuccess == null) {
            // Uses the same message form as bind's failure: the fixed prefix followed by the id's
            // resource name.
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(com.torbedor.valrovel.R.id.logoff_success)));
        }
    }

    /**
     * Returns the root bind received, typed as FrameLayout.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * viewId always holds the last id tried, so on failure it names the first missing child. For
     * example, with layout_top and check_box present but action_button absent, viewId ends as
     * ResourceIds.action_button and that name goes into the message.
     */
    @NonNull
    public static PanelBinding bind(@NonNull View rootView) {
        int viewId = ResourceIds.layout_top;
        LinearLayout layoutTop = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (layoutTop != null) {
            viewId = ResourceIds.check_box;
            // The casts assume the AppCompat classes. A view of another class with one of these
            // ids throws ClassCastException instead.
            AppCompatCheckBox checkBox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, viewId);
            if (checkBox != null) {
                viewId = ResourceIds.action_button;
                AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
                if (actionButton != null) {
                    viewId = ResourceIds.text_view;
                    AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
                    if (textView != null) {
                        // The four LinearLayouts are checked in order: one, two, three, four.
                        viewId = ResourceIds.layout_one;
                        LinearLayout layoutOne = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
                        if (layoutOne != null) {
                            viewId = ResourceIds.layout_two;
                            LinearLayout layoutTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
                            if (layoutTwo != null) {
                                viewId = ResourceIds.layout_three;
                                LinearLayout layoutThree = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
                                if (layoutThree != null) {
                                    viewId = ResourceIds.layout_four;
                                    LinearLayout layoutFour = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
                                    if (layoutFour != null) {
                                        // Reached only when all eight lookups succeed. The root
                                        // cast here runs before the constructor's logoff_success
                                        // check.
                                        return new PanelBinding((FrameLayout) rootView,
                                                layoutTop,
                                                checkBox, actionButton,
                                                textView, layoutOne,
                                                layoutTwo, layoutThree, layoutFour);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs for the first failed lookup in bind. The constructor's own check throws on its own
        // and never reaches this line.
        String name = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflate this layout and bind its contained views.
     *
     * @return instance of PanelBinding
     */
    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate this layout into a given view group and bind its contained views.
     *
     * @param parent should be non-null if attachToParent is true
     * @return instance of PanelBinding
     */
    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the panel's own root is returned. A non-null parent
        // still supplies its layout params.
        View root = inflater.inflate(LayoutIds.panel, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        // Throws if a required view is missing, even after the root was added to the parent.
        return bind(root);
    }
}
