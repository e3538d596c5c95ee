/*
 * Gives typed access to the cover image and title text of the recommend_item layout. Both inflate
 * overloads inflate R.layout.recommend_item and pass the root to bind. bind finds each child by
 * id, cover first, builds the binding only when both are present, and otherwise throws naming the
 * first id it could not find.
 */
package shelfbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/recommend_item.xml: one shelf recommendation: cover and title.
 */
public final class RecommendItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final TextView title;

    private RecommendItemBinding(@NonNull LinearLayout rootView,
                                 @NonNull ImageView cover,
                                 @NonNull TextView title) {
        this.rootView = rootView;
        this.cover = cover;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from one and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.recommend_item, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // A break jumps past the return to the throw below. The block can only be left by a break
        // or by the return, so the throw runs only when a lookup came back null.
        missingId: {
            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // A root that is not a LinearLayout fails this cast with a ClassCastException.
            return new RecommendItemBinding((LinearLayout) rootView, cover, title);
        }
        // getResourceName gives the full name in package:type/entry form. If cover is found and
        // title is not, the message ends in id/title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
