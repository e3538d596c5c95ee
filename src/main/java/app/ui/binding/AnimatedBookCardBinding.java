/*
 * Holds typed references to the twelve child views of the animated book card layout, so callers
 * can reach them without searching the hierarchy again. inflate adds the layout's views directly
 * into a caller-supplied parent and then hands that parent to bind, so the parent becomes the
 * binding's root. bind resolves each view by its ReaderViewIds id in a fixed order. It builds the
 * holder only when every lookup succeeds, and otherwise throws naming the first id it could not
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

import java.util.Objects;

public final class AnimatedBookCardBinding implements ViewBinding {
    /**
     * Returned by getRoot; when the binding comes from inflate, this is the caller's parent that
     * now contains the card's views, not a view created here.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final ImageView tagImage;
    @NonNull
    public final ImageView markImage;
    @NonNull
    public final LottieAnimationView loadingAnimation;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ShapeableImageView avatarImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final View bottomDivider;
    /**
     * Only bind calls this, and only after checking every argument for null, so each public field
     * is non-null for the life of the binding.
     */
    private AnimatedBookCardBinding(@NonNull View rootView,
        @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout footerLayout,
        @NonNull ImageView coverImage, @NonNull ImageView tagImage, @NonNull ImageView markImage,
        @NonNull LottieAnimationView loadingAnimation, @NonNull ImageView playIcon,
        @NonNull ShapeableImageView avatarImage, @NonNull TextView titleText,
        @NonNull TextView subtitleText, @NonNull TextView countText,
        @NonNull View bottomDivider) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.coverImage = coverImage;
        this.tagImage = tagImage;
        this.markImage = markImage;
        this.loadingAnimation = loadingAnimation;
        this.playIcon = playIcon;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.bottomDivider = bottomDivider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * With a non-null root, LayoutInflater.inflate attaches the new views to parent, so bind runs
     * on parent and finds the layout's views as its descendants.
     */
    @NonNull
    public static AnimatedBookCardBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        // Checked before inflating because the views can only be attached to a real container; a
        // null parent fails here with the message parent.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(LayoutIds.animatedBookCard, parent);
        return bind(parent);
    }

    @NonNull
    public static AnimatedBookCardBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after a break it holds the id of the view that was
        // missing and the exception can name it.
        int id;
        // The block can only be left early by break, which skips the return; reaching the throw
        // below means one lookup failed and the later ones were never tried.
        missingId: {
            id = ReaderViewIds.contentLayout;
            // findChildViewById searches below rootView rather than rootView itself. Lookups stop
            // at the first miss: if footerLayout is absent, coverImage and every later id are
            // never searched, and the message names footerLayout.
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ReaderViewIds.footerLayout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ReaderViewIds.coverImage;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = ReaderViewIds.tagImage;
            ImageView tagImage = ViewBindings.findChildViewById(rootView, id);
            if (tagImage == null) {
                break missingId;
            }

            id = ReaderViewIds.markImage;
            ImageView markImage = ViewBindings.findChildViewById(rootView, id);
            if (markImage == null) {
                break missingId;
            }

            id = ReaderViewIds.loadingAnimation;
            LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = ReaderViewIds.playIcon;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            // Id names differ from field names here: avatarImage is read from cardAvatarImage and
            // titleText from cardTitleText, so the layout must use those ids for these two views.
            id = ReaderViewIds.cardAvatarImage;
            ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ReaderViewIds.cardTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ReaderViewIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ReaderViewIds.countText;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = ReaderViewIds.bottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            return new AnimatedBookCardBinding(rootView, contentLayout, footerLayout, coverImage,
                tagImage, markImage, loadingAnimation, playIcon, avatarImage, titleText, subtitleText,
                countText, bottomDivider);
        }
        // getResourceName turns the numeric id into its resource name through the root's
        // Resources, so the message is readable.
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
    }
}
