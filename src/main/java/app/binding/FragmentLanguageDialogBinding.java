/*
 * Holds typed references to the three views of the language dialog layout, so callers look each
 * one up only once. Both inflate overloads end in bind. bind checks the ids in a fixed order and
 * either builds the binding or throws, naming the first absent view. The private constructor
 * leaves bind as the only way to create an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/fragment_language_dialog.xml: the language dialog: close icon, language list
 * and confirm button.
 */
public final class FragmentLanguageDialogBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. bind casts the passed view to LinearLayout, so a
     * layout whose root is another class fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView rvLanguages;

    @NonNull
    public final TextView btnConfirm;

    private FragmentLanguageDialogBinding(@NonNull LinearLayout rootView,
                                          @NonNull ImageView ivClose,
                                          @NonNull RecyclerView rvLanguages,
                                          @NonNull TextView btnConfirm) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.rvLanguages = rvLanguages;
        this.btnConfirm = btnConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLanguageDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params from a container and stays
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLanguageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.fragment_language_dialog, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLanguageDialogBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Any break leaves this labeled block and falls through to the throw below. Only the path
        // where all three views are found returns.
        missingId: {
            id = R.id.ivClose;
            // findChildViewById searches the children of rootView and their descendants. The
            // result type comes from the assignment, so a view of another class under this id
            // throws ClassCastException here.
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.rvLanguages;
            RecyclerView rvLanguages = ViewBindings.findChildViewById(rootView, id);
            if (rvLanguages == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }
            return new FragmentLanguageDialogBinding((LinearLayout) rootView,
                    ivClose, rvLanguages, btnConfirm);
        }
        // Example: if ivClose is found but rvLanguages is not, id still holds R.id.rvLanguages and
        // btnConfirm is never looked up. getResourceName turns that int into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
