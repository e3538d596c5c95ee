/*
 * Binds the layout of one search result entry: a ConstraintLayout root with title, cover image,
 * author, category, word count, rating image, badge image and divider. inflate builds the tree
 * from Layouts.searchItemDetail and passes it to bind. bind checks the eight children in a fixed
 * order and builds the holder only when all of them exist; otherwise it throws. The resulting
 * object only holds references, and nothing here sets text or images on the fields.
 */
package app.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.dialog.ids.Layouts;
import app.dialog.ids.ViewIds;
import com.google.android.material.imageview.ShapeableImageView;

public final class SearchItemDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final ShapeableImageView cover;

    @NonNull
    public final AppCompatTextView author;

    @NonNull
    public final AppCompatTextView category;

    /**
     * wordCount, rating and badgeFirst use the platform widget types rather than AppCompat ones,
     * so the layout may use any subclass of them.
     */
    @NonNull
    public final TextView wordCount;

    @NonNull
    public final ImageView rating;

    @NonNull
    public final ImageView badgeFirst;

    /**
     * Declared as a bare View, so the divider's concrete class in the layout does not matter.
     */
    @NonNull
    public final View divider;

    private SearchItemDetailBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView title,
                                    @NonNull ShapeableImageView cover, @NonNull AppCompatTextView author,
                                    @NonNull AppCompatTextView category, @NonNull TextView wordCount,
                                    @NonNull ImageView rating, @NonNull ImageView badgeFirst,
                                    @NonNull View divider) {
        this.root = root;
        this.title = title;
        this.cover = cover;
        this.author = author;
        this.category = category;
        this.wordCount = wordCount;
        this.rating = rating;
        this.badgeFirst = badgeFirst;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is given only for layout params. The view is attached by addView when asked,
        // which needs parent to be non-null.
        View root = inflater.inflate(Layouts.searchItemDetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchItemDetailBinding bind(@NonNull View rootView) {
        // Each lookup first stores its id in viewId. If a lookup returns null, the nested ifs are
        // left and viewId still names that view. So with title and cover present but author
        // absent, the exception names ViewIds.itemAuthor.
        int viewId;
        viewId = ViewIds.itemTitle;
        AppCompatTextView title = ViewBindings.findChildViewById(rootView, viewId);
        if (title != null) {
            viewId = ViewIds.itemCover;
            ShapeableImageView cover = ViewBindings.findChildViewById(rootView, viewId);
            if (cover != null) {
                viewId = ViewIds.itemAuthor;
                AppCompatTextView author = ViewBindings.findChildViewById(rootView, viewId);
                if (author != null) {
                    viewId = ViewIds.itemCategory;
                    AppCompatTextView category = ViewBindings.findChildViewById(rootView, viewId);
                    if (category != null) {
                        viewId = ViewIds.itemWordCount;
                        TextView wordCount = ViewBindings.findChildViewById(rootView, viewId);
                        if (wordCount != null) {
                            viewId = ViewIds.itemRating;
                            ImageView rating = ViewBindings.findChildViewById(rootView, viewId);
                            if (rating != null) {
                                viewId = ViewIds.itemBadge;
                                ImageView badgeFirst = ViewBindings.findChildViewById(rootView, viewId);
                                if (badgeFirst != null) {
                                    viewId = ViewIds.itemDivider;
                                    View divider = ViewBindings.findChildViewById(rootView, viewId);
                                    if (divider != null) {
                                        // The root cast assumes the layout's top element is a
                                        // ConstraintLayout. Otherwise a ClassCastException is
                                        // thrown here, after all children were already found.
                                        return new SearchItemDetailBinding((ConstraintLayout) rootView, title, cover, author,
                                                category, wordCount, rating, badgeFirst, divider);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
