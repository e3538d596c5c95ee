/*
 * Binds the views of the book_card layout to typed fields so callers reach them without repeated
 * lookups. Either inflate overload inflates the layout and hands the new root to bind. bind looks
 * up seven child views by id in a fixed order and builds the binding only when every one is found.
 * A missing view stops the lookup at that point and throws, naming the id that failed. Every field
 * is final and set once by the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

import com.google.android.material.imageview.ShapeableImageView;

public final class BookCardBinding implements ViewBinding {

    /**
     * Root of the inflated card; bind casts the view it receives to this type, so that view must
     * be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final ShapeableImageView coverImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView ratingText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final ShapeableImageView badgeImage;

    private BookCardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView avatarImage,
            @NonNull ShapeableImageView coverImage,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView ratingText,
            @NonNull TextView countText,
            @NonNull ShapeableImageView badgeImage
    ) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.ratingText = ratingText;
        this.countText = countText;
        this.badgeImage = badgeImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookCardBinding bind(@NonNull View rootView) {
        ShapeableImageView avatarImage;
        ShapeableImageView coverImage;
        TextView titleText;
        TextView subtitleText;
        TextView ratingText;
        TextView countText;
        ShapeableImageView badgeImage;
        // id always holds the id being looked up, so when a lookup fails the throw below reports
        // exactly that id; for example, if avatar_image and cover_image resolve but name_text does
        // not, id is name_text when the chain falls through.
        int id = ReaderViewIds.avatar_image;
        avatarImage = ViewBindings.findChildViewById(rootView, id);
        if (avatarImage != null) {
            id = ReaderViewIds.cover_image;
            coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage != null) {
                // titleText is read from name_text, and below subtitleText from info_text and
                // ratingText from detail_text, so the field names do not match the ids.
                id = ReaderViewIds.name_text;
                titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ReaderViewIds.info_text;
                    subtitleText = ViewBindings.findChildViewById(rootView, id);
                    if (subtitleText != null) {
                        id = ReaderViewIds.detail_text;
                        ratingText = ViewBindings.findChildViewById(rootView, id);
                        if (ratingText != null) {
                            id = ReaderViewIds.count_text;
                            countText = ViewBindings.findChildViewById(rootView, id);
                            if (countText != null) {
                                id = ReaderViewIds.badge_image;
                                badgeImage = ViewBindings.findChildViewById(rootView, id);
                                if (badgeImage != null) {
                                    // Reached only when all seven lookups returned non-null; the
                                    // cast throws ClassCastException if rootView is not a
                                    // ConstraintLayout.
                                    return new BookCardBinding((ConstraintLayout) rootView,
                                            avatarImage,
                                            coverImage,
                                            titleText,
                                            subtitleText,
                                            ratingText,
                                            countText,
                                            badgeImage);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null in the chain falls through to here; getResourceName turns the failed numeric id
        // into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BookCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no layout params derived
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BookCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent while attachToRoot is false lets the inflater build layout params for
        // parent without adding the view. The view is added below only when attachToParent is
        // true, and parent must then be non-null because addView is called on it.
        View root = inflater.inflate(LayoutIds.book_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
