/*
 * Maps the top bar layout to typed fields. bind requires a title, four icons and a subtitle under
 * a ConstraintLayout root, and throws a NullPointerException naming the first missing id. Two
 * dialog views are looked up in the constructor without any check, so they do not affect whether
 * binding succeeds. Both inflate overloads create the layout and always finish in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.account2.LayoutIds;
import app.account2.ResourceIds;

/**
 * The constructor is private, so instances come only from bind.
 */
public final class TopBarBinding implements ViewBinding {
    /**
     * Root of the bound tree. bind casts rootView to ConstraintLayout, and another root class
     * throws ClassCastException.
     */
    @NonNull
    private final ConstraintLayout root;
    /**
     * R.id.title_text
     */
    @NonNull
    public final TextView titleText;
    /**
     * R.id.icon_first
     */
    @NonNull
    public final ImageView iconFirst;
    /**
     * R.id.icon_second
     */
    @NonNull
    public final ImageView iconSecond;
    /**
     * R.id.icon_third
     */
    @NonNull
    public final ImageView iconThird;
    /**
     * R.id.icon_fourth
     */
    @NonNull
    public final ImageView iconFourth;
    /**
     * R.id.subtitle_text
     */
    @NonNull
    public final TextView subtitleText;
    /**
     * R.id.btn_dialog_facebook, the Facebook tip dialog's sign-in button
     */
    @NonNull
    public final TextView btnDialogFacebook;
    /**
     * R.id.iv_dialog_facebook_close
     */
    @NonNull
    public final ImageView ivDialogFacebookClose;

    /**
     * Receives the six views bind checked. The four ImageView parameters sit in a row, so a
     * swapped argument in bind would compile and bind the wrong icon.
     */
    private TopBarBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText, @NonNull ImageView iconFirst,
                          @NonNull ImageView iconSecond, @NonNull ImageView iconThird, @NonNull ImageView iconFourth,
                          @NonNull TextView subtitleText) {
        this.root = root;
        this.titleText = titleText;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.subtitleText = subtitleText;
        // Fetched by findViewById on the root, outside bind's checks, so a top bar without these
        // views still binds.
        this.btnDialogFacebook = root.findViewById(com.torbedor.valrovel.R.id.btn_dialog_facebook);
        this.ivDialogFacebookClose = root.findViewById(com.torbedor.valrovel.R.id.iv_dialog_facebook_close);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TopBarBinding bind(@NonNull View rootView) {
        // The title is looked up first. viewId tracks the last id tried, so the final throw names
        // the first missing view; for example, it names subtitle_text when only that view is
        // absent.
        int viewId = ResourceIds.title_text;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (titleText != null) {
            // Icons are checked first through fourth, each only if the previous one was found.
            viewId = ResourceIds.icon_first;
            ImageView iconFirst = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
            if (iconFirst != null) {
                viewId = ResourceIds.icon_second;
                ImageView iconSecond = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                if (iconSecond != null) {
                    viewId = ResourceIds.icon_third;
                    ImageView iconThird = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                    if (iconThird != null) {
                        viewId = ResourceIds.icon_fourth;
                        ImageView iconFourth = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                        if (iconFourth != null) {
                            // The subtitle is the last required lookup.
                            viewId = ResourceIds.subtitle_text;
                            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                            if (subtitleText != null) {
                                // The root is cast only after all six children are found.
                                return new TopBarBinding((ConstraintLayout) rootView,
                                        titleText, iconFirst,
                                        iconSecond, iconThird,
                                        iconFourth, subtitleText);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into a readable name for the message.
        String name = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflate this layout and bind its contained views.
     *
     * @return instance of TopBarBinding
     */
    @NonNull
    public static TopBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate this layout into a given view group and bind its contained views.
     *
     * @param parent should be non-null if attachToParent is true
     * @return instance of TopBarBinding
     */
    @NonNull
    public static TopBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the top bar's own root is returned and passed to
        // bind.
        View root = inflater.inflate(LayoutIds.top_bar, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
