/*
 * Typed view holder for the rating_dialog layout with a ConstraintLayout root. bind looks up every
 * child by id in a fixed order, except contentLayout, which is the root itself. The title, author,
 * action button, avatar, stars container, count and summary ids come from NativeAdIds, and the
 * rest come from R.id. inflate creates the tree and delegates to bind, and the first missing child
 * stops binding with a NullPointerException naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.R;
import app.res.ids.NativeAdIds;

import com.google.android.material.imageview.ShapeableImageView;

public final class RatingDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared before dividerView here, but the constructor takes its parameters in a different
     * order, and bind passes them by that order.
     */
    @NonNull
    public final Button actionButton;

    @NonNull
    public final FrameLayout ratingContainer;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView authorText;

    /**
     * Not a child: bind sets this to the root view, the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final FrameLayout starsContainer;

    @NonNull
    public final FrameLayout badgeContainer;

    @NonNull
    public final TextView countText;

    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final FrameLayout footerContainer;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView summaryText;

    /**
     * Parameter order differs from field order; several parameters share a type, so a swapped
     * argument in bind would still compile and bind the wrong view.
     */
    private RatingDialogBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
                                @NonNull ImageView coverImage, @NonNull TextView titleText,
                                @NonNull TextView authorText, @NonNull ConstraintLayout contentLayout,
                                @NonNull Button actionButton, @NonNull FrameLayout ratingContainer,
                                @NonNull ShapeableImageView avatarImage,
                                @NonNull FrameLayout starsContainer,
                                @NonNull FrameLayout badgeContainer, @NonNull TextView countText,
                                @NonNull RatingBar ratingBar, @NonNull FrameLayout footerContainer,
                                @NonNull TextView dateText, @NonNull TextView summaryText) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.authorText = authorText;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.ratingContainer = ratingContainer;
        this.avatarImage = avatarImage;
        this.starsContainer = starsContainer;
        this.badgeContainer = badgeContainer;
        this.countText = countText;
        this.ratingBar = ratingBar;
        this.footerContainer = footerContainer;
        this.dateText = dateText;
        this.summaryText = summaryText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent only supplies layout params; attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.rating_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RatingDialogBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the error after a break names the missing view.
        int id;
        missingId: {
            id = R.id.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.rating_cover;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            // This and the other NativeAdIds lookups take their ids from that class instead of
            // R.id, so the layout's children must carry those same id values.
            id = NativeAdIds.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = NativeAdIds.author_text;
            TextView authorText = ViewBindings.findChildViewById(rootView, id);
            if (authorText == null) {
                break missingId;
            }

            // Cast, not looked up; a root of another type throws ClassCastException here rather
            // than the missing-id error.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = NativeAdIds.action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.rating_container;
            FrameLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
            if (ratingContainer == null) {
                break missingId;
            }

            id = NativeAdIds.avatar_image;
            ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = NativeAdIds.stars_container;
            FrameLayout starsContainer = ViewBindings.findChildViewById(rootView, id);
            if (starsContainer == null) {
                break missingId;
            }

            id = R.id.badge_container;
            FrameLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
            if (badgeContainer == null) {
                break missingId;
            }

            id = NativeAdIds.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.rating_bar;
            RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = R.id.footer_container;
            FrameLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            id = R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = NativeAdIds.summary_text;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            // Arguments follow the constructor's order, not field order; with several TextView and
            // FrameLayout arguments a swap would still compile, so keep this call in step with the
            // constructor.
            return new RatingDialogBinding((ConstraintLayout) rootView, dividerView, coverImage,
                    titleText, authorText, contentLayout, actionButton, ratingContainer,
                    avatarImage, starsContainer, badgeContainer, countText, ratingBar,
                    footerContainer, dateText, summaryText);
        }
        // Example: if rating_bar is absent, id still holds R.id.rating_bar and the message names
        // that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
