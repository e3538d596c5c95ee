/*
 * Gives typed access to the content dialog's root column, its title bar as a nested
 * DialogToolbarBinding, and two frames. Both inflate overloads create the view tree and pass it to
 * bind, which resolves every id once; the references then stay fixed for as long as that tree
 * lives.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/content_dialog.xml: the content dialog: title bar, and the body whose
 * container takes the WebView. It is also the layout ContentDialogFragment names as contentDialog.
 */
public final class DialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Wraps the included title bar view, so the dialog's title and close icon are reached as
     * toolBar.title and toolBar.close.
     */
    @NonNull
    public final DialogToolbarBinding toolBar;

    @NonNull
    public final FrameLayout body;

    @NonNull
    public final FrameLayout container;

    private DialogBinding(@NonNull LinearLayout rootView,
                          @NonNull DialogToolbarBinding toolBar,
                          @NonNull FrameLayout body,
                          @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.toolBar = toolBar;
        this.body = body;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no LayoutParams from a container until something
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.content_dialog, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.toolBar;
            View toolBarView = ViewBindings.findChildViewById(rootView, id);
            if (toolBarView == null) {
                break missingId;
            }
            // The nested bind runs before body is looked up, so a title bar lacking title or close
            // throws from DialogToolbarBinding naming that inner id, even if body is also missing.
            DialogToolbarBinding toolBar = DialogToolbarBinding.bind(toolBarView);

            id = R.id.body;
            FrameLayout body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout's root view is not a LinearLayout.
            return new DialogBinding((LinearLayout) rootView, toolBar, body, container);
        }
        // getResourceName returns the full name in the form package:id/entry; with only the body
        // frame absent, the entry is body.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
