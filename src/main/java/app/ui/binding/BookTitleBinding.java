/*
 * Binds six child views of the book_title layout to typed fields. Each inflate overload inflates
 * the layout and passes the new root to bind. bind looks up the title, cover, author and divider
 * views and two further text views by id in order, and builds the binding only if all six are
 * present. The first missing view throws with its resource name. Fields are final and assigned
 * once.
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

public final class BookTitleBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ShapeableImageView coverImage;

    /**
     * authorText is bound to name_text, the same id BookCardBinding uses for its titleText.
     */
    @NonNull
    public final TextView authorText;

    @NonNull
    public final View dividerView;

    /**
     * Here ratingText is looked up under info_text and countText under detail_text, whereas
     * BookCardBinding reads its ratingText from detail_text.
     */
    @NonNull
    public final TextView ratingText;

    @NonNull
    public final TextView countText;

    private BookTitleBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView titleText,
            @NonNull ShapeableImageView coverImage,
            @NonNull TextView authorText,
            @NonNull View dividerView,
            @NonNull TextView ratingText,
            @NonNull TextView countText
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.authorText = authorText;
        this.dividerView = dividerView;
        this.ratingText = ratingText;
        this.countText = countText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookTitleBinding bind(@NonNull View rootView) {
        TextView titleText;
        ShapeableImageView coverImage;
        TextView authorText;
        View dividerView;
        TextView ratingText;
        TextView countText;
        // The lookup order is title_text, cover_image, name_text, divider, info_text, detail_text;
        // id keeps the last tried value, so the throw names the first one missing.
        int id = ReaderViewIds.title_text;
        titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ReaderViewIds.cover_image;
            coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage != null) {
                id = ReaderViewIds.name_text;
                authorText = ViewBindings.findChildViewById(rootView, id);
                if (authorText != null) {
                    id = ReaderViewIds.divider;
                    dividerView = ViewBindings.findChildViewById(rootView, id);
                    if (dividerView != null) {
                        id = ReaderViewIds.info_text;
                        ratingText = ViewBindings.findChildViewById(rootView, id);
                        if (ratingText != null) {
                            id = ReaderViewIds.detail_text;
                            countText = ViewBindings.findChildViewById(rootView, id);
                            if (countText != null) {
                                // Reached only when all six lookups succeeded; rootView must be a
                                // ConstraintLayout or the cast throws ClassCastException.
                                return new BookTitleBinding((ConstraintLayout) rootView,
                                        titleText,
                                        coverImage,
                                        authorText,
                                        dividerView,
                                        ratingText,
                                        countText);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BookTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // For callers with no parent; the root then has no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BookTitleBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating against parent without attaching yields layout params for parent. Attaching
        // happens below only on request, and parent must then be non-null.
        View root = inflater.inflate(LayoutIds.book_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
