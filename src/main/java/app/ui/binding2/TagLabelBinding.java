package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/tag_label.xml: the label merged into TagLabelView.
 * The layout is a merge, so inflate attaches it to the given parent and the parent is the root.
 */
public final class TagLabelBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView contentLabel;

    private TagLabelBinding(@NonNull View rootView, @NonNull TextView contentLabel) {
        this.rootView = rootView;
        this.contentLabel = contentLabel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TagLabelBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The merge children are added straight into parent, which then serves as the root.
        inflater.inflate(R.layout.tag_label, parent);
        return bind(parent);
    }

    @NonNull
    public static TagLabelBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.contentLabel;
            TextView contentLabel = ViewBindings.findChildViewById(rootView, id);
            if (contentLabel == null) {
                break missingId;
            }
            return new TagLabelBinding(rootView, contentLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
