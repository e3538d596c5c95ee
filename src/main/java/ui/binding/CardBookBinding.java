/*
 * Holds typed references to the views of the card-book layout, so callers can reach them without
 * their own id lookups. Both inflate overloads inflate the layout and pass its root to bind, and
 * callers can also call bind directly on a view that is already inflated. bind looks up ten
 * required children by id in a fixed order. It throws a NullPointerException naming the first one
 * missing. The root view serves as both root and content, and the constructor sets four extra
 * alias fields from views it has already received, so each alias is the same object as its primary
 * field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.main.impl.widget.ShowLoadStateImageView;

import resources.LayoutIds;
import resources.ViewIds;

public final class CardBookBinding implements ViewBinding {
    /**
     * The same object as the root, because bind fills both by casting rootView. Changes made
     * through content also show on the view that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final CardView card;

    @NonNull
    public final ShowLoadStateImageView coverImage;

    @NonNull
    public final ImageView coverBadge;

    @NonNull
    public final ShowLoadStateImageView backImage;

    @NonNull
    public final ImageView backBadge;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView authorText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView tagText;

    @NonNull
    public final TextView statusText;

    // The splash page's names for the same views: the operations picture, the book card's
    // background, the book cover and the skip countdown.
    @NonNull
    public final ShowLoadStateImageView ivSplashActivityBg;

    /**
     * Assigned from backImage, so an image loaded through either name appears on one view. The
     * other aliases pair the same way: ivSplashActivityBg with coverImage, ivSplashContent with
     * coverBadge and tvSplashContentSkip with tagText.
     */
    @NonNull
    public final ShowLoadStateImageView ivSplashContentBg;

    @NonNull
    public final ImageView ivSplashContent;

    @NonNull
    public final TextView tvSplashContentSkip;

    @NonNull
    private final ConstraintLayout root;

    /**
     * Private, so every instance comes from bind. It takes the ten looked-up views plus the root,
     * and fills the four alias fields from those arguments rather than from parameters of their
     * own.
     */
    private CardBookBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout content,
            @NonNull CardView card, @NonNull ShowLoadStateImageView coverImage,
            @NonNull ImageView coverBadge, @NonNull ShowLoadStateImageView backImage,
            @NonNull ImageView backBadge, @NonNull TextView nameText,
            @NonNull TextView authorText, @NonNull TextView descText, @NonNull TextView tagText,
            @NonNull TextView statusText) {
        this.root = root;
        this.content = content;
        this.card = card;
        this.coverImage = coverImage;
        this.coverBadge = coverBadge;
        this.backImage = backImage;
        this.backBadge = backBadge;
        this.nameText = nameText;
        this.authorText = authorText;
        this.descText = descText;
        this.tagText = tagText;
        this.statusText = statusText;
        // The aliases are set after their primary fields and read only the constructor arguments,
        // so the order of these assignments does not change the result.
        this.ivSplashActivityBg = coverImage;
        this.ivSplashContentBg = backImage;
        this.ivSplashContent = coverBadge;
        this.tvSplashContentSkip = tagText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent. The root's layout parameters are therefore not resolved against any
     * parent, and the view is not attached; the caller adds it wherever it belongs.
     */
    @NonNull
    public static CardBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardBookBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when the caller wants the view attached, so inflate returns the
        // layout's own root instead of the parent. The parent still supplies layout parameters,
        // and addView below does the attaching. A true attachToParent needs a non-null parent,
        // since addView is called on it.
        View root = inflater.inflate(LayoutIds.cardBook, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflated and pre-existing views both go through bind, so both get the same required-view
        // checks.
        return bind(root);
    }

    @NonNull
    public static CardBookBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by name.
        int id;
        missingId: {
            // This cast comes before any lookup. A rootView that is not a ConstraintLayout
            // therefore fails with ClassCastException, not with the missing-view message.
            ConstraintLayout content = (ConstraintLayout) rootView;

            // Lookups stop at the first null. If both card and coverImage are absent, only card
            // appears in the message.
            id = ViewIds.card;
            CardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = ViewIds.coverImage;
            ShowLoadStateImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = ViewIds.coverBadge;
            ImageView coverBadge = ViewBindings.findChildViewById(rootView, id);
            if (coverBadge == null) {
                break missingId;
            }

            id = ViewIds.backImage;
            ShowLoadStateImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = ViewIds.backBadge;
            ImageView backBadge = ViewBindings.findChildViewById(rootView, id);
            if (backBadge == null) {
                break missingId;
            }

            id = ViewIds.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ViewIds.authorText;
            TextView authorText = ViewBindings.findChildViewById(rootView, id);
            if (authorText == null) {
                break missingId;
            }

            id = ViewIds.descText;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            id = ViewIds.tagText;
            TextView tagText = ViewBindings.findChildViewById(rootView, id);
            if (tagText == null) {
                break missingId;
            }

            id = ViewIds.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // rootView is cast a second time for root, so root and content hold the same object.
            return new CardBookBinding((ConstraintLayout) rootView, content, card, coverImage,
                    coverBadge, backImage, backBadge, nameText, authorText, descText, tagText,
                    statusText);
        }
        // Reached only through a break, so id still holds the id whose lookup returned null.
        // getResourceName turns that id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
