/*
 * Binds a ConstraintLayout layout with an icon, a shaped avatar and four text views, and exposes
 * four of those views a second time under review-prompt names. The inflate overloads inflate the
 * layout detached, attach it if asked, and pass it to bind. bind looks up six children by id and
 * throws a NullPointerException with the resource name of the first missing one. The constructor
 * sets the alias fields to the same objects as their primary fields, so an update through either
 * name affects one view.
 */
package ui.binding;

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

import com.google.android.material.imageview.ShapeableImageView;

import resources.LayoutIds;
import resources.ViewIds;

public final class ImageTextsBinding implements ViewBinding {
    @NonNull
    public final ImageView icon;

    /**
     * A Material ShapeableImageView. The lookup result is cast on assignment, so a view with this
     * id of another class fails with ClassCastException.
     */
    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView countText;

    // The review prompt's names for the same views: its close icon and its three answers.
    @NonNull
    public final ImageView reviewClose;

    @NonNull
    public final TextView reviewFeedback;

    @NonNull
    public final TextView reviewGoogle;

    @NonNull
    public final TextView reviewLater;

    @NonNull
    private final ConstraintLayout root;

    /**
     * Takes only the six looked-up views. It pairs reviewClose with icon, reviewFeedback with
     * subtitleText, reviewGoogle with timeText and reviewLater with countText; avatar and
     * titleText get no alias.
     */
    private ImageTextsBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon,
            @NonNull ShapeableImageView avatar, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView timeText, @NonNull TextView countText) {
        this.root = root;
        this.icon = icon;
        this.avatar = avatar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.countText = countText;
        this.reviewClose = icon;
        this.reviewFeedback = subtitleText;
        this.reviewGoogle = timeText;
        this.reviewLater = countText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageTextsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the call returns the layout's root, then attaches it by hand if asked. A
        // true attachToParent needs a non-null parent.
        View root = inflater.inflate(LayoutIds.imageTexts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextsBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by name.
        int id;
        missingId: {
            // The six lookups run in declaration order. If icon and titleText are both missing,
            // the message names icon.
            id = ViewIds.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.avatar;
            ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ViewIds.countText;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // The root cast happens after all lookups. A missing child is reported before a root
            // that is not a ConstraintLayout raises ClassCastException.
            return new ImageTextsBinding((ConstraintLayout) rootView, icon, avatar, titleText,
                    subtitleText, timeText, countText);
        }
        // id holds the id whose lookup broke out, and it becomes the resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
