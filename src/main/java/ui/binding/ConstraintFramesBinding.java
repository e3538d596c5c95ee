/*
 * Binds the constraint-frames layout: two frame containers and two plain views inside a
 * ConstraintLayout root. Both inflate overloads inflate the layout and forward its root to bind,
 * which looks up the four children by id. bind throws a NullPointerException carrying the resource
 * name of the first child it cannot find. container is never looked up, because it is the root
 * view itself.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class ConstraintFramesBinding implements ViewBinding {
    @NonNull
    public final FrameLayout leftFrame;

    @NonNull
    public final FrameLayout rightFrame;

    /**
     * The same object as getRoot(), filled by casting rootView in bind rather than by an id
     * lookup.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final View topView;

    @NonNull
    public final View bottomView;

    @NonNull
    private final ConstraintLayout root;

    /**
     * Private, so instances come only from bind, after all four lookups have succeeded.
     */
    private ConstraintFramesBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout leftFrame,
            @NonNull FrameLayout rightFrame, @NonNull ConstraintLayout container,
            @NonNull View topView, @NonNull View bottomView) {
        this.root = root;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.container = container;
        this.topView = topView;
        this.bottomView = bottomView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConstraintFramesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintFramesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached even when attachToParent is true, so the returned view is the layout's
        // root and not the parent; addView then attaches it. A true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.constraintFrames, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintFramesBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by name.
        int id;
        missingId: {
            // The order of lookups decides which id is reported. When leftFrame and bottomView are
            // both missing, the message names leftFrame.
            id = ViewIds.leftFrame;
            FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
            if (leftFrame == null) {
                break missingId;
            }

            id = ViewIds.rightFrame;
            FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
            if (rightFrame == null) {
                break missingId;
            }

            // The cast sits between lookups. A missing leftFrame or rightFrame is reported before
            // a wrong root type raises ClassCastException, while a missing topView or bottomView
            // is reported only after that cast has passed.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ViewIds.topView;
            View topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            id = ViewIds.bottomView;
            View bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            return new ConstraintFramesBinding((ConstraintLayout) rootView, leftFrame, rightFrame,
                    container, topView, bottomView);
        }
        // Every break comes after the matching id assignment, so id names the lookup that failed;
        // the resource name then goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
