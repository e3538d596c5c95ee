/*
 * Binds the single label_text TextView of the single_text layout. inflate adds the layout into the
 * given parent and binds the parent, so parent becomes the root. bind throws with the resource
 * name if label_text is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

import java.util.Objects;

public final class SingleTextBinding2 implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final TextView labelText;

    private SingleTextBinding2(
            @NonNull View rootView,
            @NonNull TextView labelText
    ) {
        this.rootView = rootView;
        this.labelText = labelText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleTextBinding2 bind(@NonNull View rootView) {
        // id is declared on its own here but serves the same purpose as in the other bindings: it
        // holds the id whose lookup may fail.
        int id;

        id = ReaderViewIds.label_text;
        TextView labelText = ViewBindings.findChildViewById(rootView, id);
        if (labelText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new SingleTextBinding2(rootView, labelText);
    }

    @NonNull
    public static SingleTextBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        Objects.requireNonNull(parent, "parent");
        // Attaches the content to parent because the root argument is non-null; parent is then
        // bound and returned as root.
        inflater.inflate(LayoutIds.single_text, parent);
        return bind(parent);
    }
}
