/*
 * Holds the root FrameLayout of the item_zenno_tia layout and its five child views. Both inflate
 * overloads end in bind. bind looks up each child by id and builds the binding only when all five
 * are found; otherwise it throws, naming the first missing view. Every field is final and set once
 * in the private constructor.
 */
package app.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/item_zenno_tia.xml: one consume gear: the background holding count and unit,
 * the check mark and the discount tag.
 */
public final class ItemZennoTiaBinding implements ViewBinding {
    /**
     * Kept private and handed out through getRoot, as the ViewBinding interface requires.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout gearBg;

    @NonNull
    public final TextView gearCount;

    @NonNull
    public final TextView gearUnit;

    @NonNull
    public final ImageView gearCheck;

    @NonNull
    public final TextView gearDiscount;

    /**
     * Private, so a binding can only come from bind, after every view has been found.
     */
    private ItemZennoTiaBinding(@NonNull FrameLayout rootView,
                                @NonNull FrameLayout gearBg,
                                @NonNull TextView gearCount,
                                @NonNull TextView gearUnit,
                                @NonNull ImageView gearCheck,
                                @NonNull TextView gearDiscount) {
        this.rootView = rootView;
        this.gearBg = gearBg;
        this.gearCount = gearCount;
        this.gearUnit = gearUnit;
        this.gearCheck = gearCheck;
        this.gearDiscount = gearDiscount;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemZennoTiaBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the layout gets no layout params from a parent and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemZennoTiaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.item_zenno_tia, parent, false);
        // With attachToParent true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemZennoTiaBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Each failed lookup breaks out of this labelled block to the throw below; the last step
        // returns, so the end of the block is never reached.
        missingId: {
            id = R.id.gearBg;
            FrameLayout gearBg = ViewBindings.findChildViewById(rootView, id);
            if (gearBg == null) {
                break missingId;
            }

            id = R.id.gearCount;
            TextView gearCount = ViewBindings.findChildViewById(rootView, id);
            if (gearCount == null) {
                break missingId;
            }

            id = R.id.gearUnit;
            TextView gearUnit = ViewBindings.findChildViewById(rootView, id);
            if (gearUnit == null) {
                break missingId;
            }

            id = R.id.gearCheck;
            ImageView gearCheck = ViewBindings.findChildViewById(rootView, id);
            if (gearCheck == null) {
                break missingId;
            }

            id = R.id.gearDiscount;
            TextView gearDiscount = ViewBindings.findChildViewById(rootView, id);
            if (gearDiscount == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a FrameLayout, matching the type of the
            // rootView field.
            return new ItemZennoTiaBinding((FrameLayout) rootView,
                    gearBg, gearCount, gearUnit, gearCheck, gearDiscount);
        }
        // This local has the same name as the label but sits in a different namespace; id still
        // holds the last id tried, which is the one not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
