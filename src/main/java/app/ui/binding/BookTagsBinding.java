/*
 * Gives typed access to the nine child views of the book tags layout, among them a FlowLayout of
 * tags, a constraint Group and several image and text views. inflate attaches the layout into the
 * given parent and binds that parent, which becomes the root. bind looks the views up by
 * ReaderViewIds ids in declaration order and fails with the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.torbedor.valrovel.book.store.impl.view.FlowLayout;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

import java.util.Objects;

public final class BookTagsBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final FlowLayout tagLayout;
    @NonNull
    public final ImageView coverImage;
    /**
     * A ConstraintLayout Group sits in the hierarchy but draws nothing; it applies visibility
     * changes to the views it references.
     */
    @NonNull
    public final Group infoGroup;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ShapeableImageView avatarImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView authorText;
    @NonNull
    public final TextView summaryText;
    private BookTagsBinding(@NonNull View rootView, @NonNull FlowLayout tagLayout,
        @NonNull ImageView coverImage, @NonNull Group infoGroup, @NonNull ImageView badgeImage,
        @NonNull ImageView iconImage, @NonNull ShapeableImageView avatarImage,
        @NonNull TextView titleText, @NonNull TextView authorText,
        @NonNull TextView summaryText) {
        this.rootView = rootView;
        this.tagLayout = tagLayout;
        this.coverImage = coverImage;
        this.infoGroup = infoGroup;
        this.badgeImage = badgeImage;
        this.iconImage = iconImage;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.authorText = authorText;
        this.summaryText = summaryText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Attaches into parent and returns a binding rooted at parent, so parent must already be the
     * container meant to hold these views; a null parent is rejected before inflating.
     */
    @NonNull
    public static BookTagsBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(LayoutIds.bookTags, parent);
        return bind(parent);
    }

    @NonNull
    public static BookTagsBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so the exception after a break names the missing
        // view.
        int id;
        missingId: {
            // The lookup order decides which id is reported when several are absent. With
            // tagLayout and coverImage present but infoGroup and titleText missing, the search
            // stops at infoGroup and the message names it.
            id = ReaderViewIds.tagLayout;
            FlowLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
            if (tagLayout == null) {
                break missingId;
            }

            id = ReaderViewIds.coverImage;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = ReaderViewIds.infoGroup;
            Group infoGroup = ViewBindings.findChildViewById(rootView, id);
            if (infoGroup == null) {
                break missingId;
            }

            id = ReaderViewIds.badgeImage;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = ReaderViewIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ReaderViewIds.avatarImage;
            ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ReaderViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ReaderViewIds.authorText;
            TextView authorText = ViewBindings.findChildViewById(rootView, id);
            if (authorText == null) {
                break missingId;
            }

            id = ReaderViewIds.summaryText;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            // All nine lookups succeeded to get here. A view whose id matched but whose class
            // differs from its variable fails at that assignment with ClassCastException instead
            // of reaching this point.
            return new BookTagsBinding(rootView, tagLayout, coverImage, infoGroup, badgeImage, iconImage,
                avatarImage, titleText, authorText, summaryText);
        }
        // Only reached through break; the name is resolved from the root's resources for a
        // readable message.
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
    }
}
