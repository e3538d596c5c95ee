/*
 * Holds typed references to the Profile layout's root and its three child views, so callers need
 * no id lookups of their own. Both inflate overloads end in bind. bind finds each child by id
 * under the root and stops at the first missing one with a NullPointerException naming it;
 * otherwise it calls the private constructor. The fields are final, so an instance keeps pointing
 * at the views of the tree it was bound to.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/profile.xml: the Profile page: photo, nickname and user id.
 */
public final class ProfileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView userPhoto;

    @NonNull
    public final TextView nickName;

    @NonNull
    public final TextView userId;

    private ProfileBinding(@NonNull LinearLayout rootView,
                           @NonNull ImageView userPhoto,
                           @NonNull TextView nickName,
                           @NonNull TextView userId) {
        this.rootView = rootView;
        this.userPhoto = userPhoto;
        this.nickName = nickName;
        this.userId = userId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and no attaching, so the inflated root gets no layout params from a
     * parent.
     */
    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.profile, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.userPhoto;
            // findChildViewById searches the root's descendants, not the root itself. A view with
            // this id but of another type throws ClassCastException at this assignment instead of
            // reaching the null check.
            ImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
            if (userPhoto == null) {
                break missingId;
            }

            id = R.id.nickName;
            TextView nickName = ViewBindings.findChildViewById(rootView, id);
            if (nickName == null) {
                break missingId;
            }

            id = R.id.userId;
            TextView userId = ViewBindings.findChildViewById(rootView, id);
            if (userId == null) {
                break missingId;
            }
            // The root is cast only after all three lookups succeed; a root that isn't a
            // LinearLayout throws ClassCastException here.
            return new ProfileBinding((LinearLayout) rootView, userPhoto, nickName, userId);
        }
        // Example: with nickName absent, id still holds R.id.nickName, so getResourceName gives
        // "<package>:id/nickName" and the message ends with it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
