/*
 * Wraps one inflated email suggestion row so its single text view is reached through a field.
 * inflate creates the row and passes it to bind, which finds the text view or throws naming its
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/item_email_associate.xml: one email suggestion row.
 */
public final class ItemEmailAssociateBinding implements ViewBinding {
    /**
     * bind casts the given view to FrameLayout, so the row layout's root must be that class, or
     * binding throws ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvItemEmailAssociate;

    private ItemEmailAssociateBinding(@NonNull FrameLayout rootView, @NonNull TextView tvItemEmailAssociate) {
        this.rootView = rootView;
        this.tvItemEmailAssociate = tvItemEmailAssociate;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEmailAssociateBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the row gets no container layout params and is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEmailAssociateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.item_email_associate, parent, false);
        // With attachToParent true, parent must not be null, as addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEmailAssociateBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // There is only one lookup. If it returns null, the break goes straight to the throw with
        // id set to R.id.tvItemEmailAssociate.
        missingId: {
            id = R.id.tvItemEmailAssociate;
            TextView tvItemEmailAssociate = ViewBindings.findChildViewById(rootView, id);
            if (tvItemEmailAssociate == null) {
                break missingId;
            }
            return new ItemEmailAssociateBinding((FrameLayout) rootView, tvItemEmailAssociate);
        }
        // The message carries the id's full resource name rather than its int value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
