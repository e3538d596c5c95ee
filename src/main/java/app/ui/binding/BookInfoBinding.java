/*
 * Binds the eleven child views of the book_info layout to typed fields. inflate adds the layout's
 * views straight into the given parent and then binds the parent itself, so the parent becomes the
 * binding root. bind looks up the views in a fixed order: three icons, the tag layout, the cover
 * image, five labels and the bottom divider. It constructs the binding only when all eleven are
 * found. The first missing view ends the chain and throws with that view's resource name. All
 * fields are final and set once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

import com.google.android.material.imageview.ShapeableImageView;
import com.torbedor.valrovel.book.store.impl.view.FlowLayout;

import java.util.Objects;

public final class BookInfoBinding implements ViewBinding {

    /**
     * Held as a plain View with no cast, so any view whose children carry the required ids can
     * serve as root, including the parent passed to inflate.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView iconLeft;

    @NonNull
    public final ImageView iconCenter;

    @NonNull
    public final ImageView iconRight;

    /**
     * Found under tag_layout.
     */
    @NonNull
    public final FlowLayout tagLayout;

    /**
     * Looked up under book_cover_image, not the cover_image id used by BookCardBinding and
     * BookTitleBinding.
     */
    @NonNull
    public final ShapeableImageView coverImage;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelFive;

    /**
     * Found under bottom_divider, not divider.
     */
    @NonNull
    public final View dividerView;

    private BookInfoBinding(
            @NonNull View rootView,
            @NonNull ImageView iconLeft,
            @NonNull ImageView iconCenter,
            @NonNull ImageView iconRight,
            @NonNull FlowLayout tagLayout,
            @NonNull ShapeableImageView coverImage,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull TextView labelFour,
            @NonNull TextView labelFive,
            @NonNull View dividerView
    ) {
        this.rootView = rootView;
        this.iconLeft = iconLeft;
        this.iconCenter = iconCenter;
        this.iconRight = iconRight;
        this.tagLayout = tagLayout;
        this.coverImage = coverImage;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.dividerView = dividerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BookInfoBinding bind(@NonNull View rootView) {
        ImageView iconLeft;
        ImageView iconCenter;
        ImageView iconRight;
        FlowLayout tagLayout;
        ShapeableImageView coverImage;
        TextView labelOne;
        TextView labelTwo;
        TextView labelThree;
        TextView labelFour;
        TextView labelFive;
        View dividerView;
        // id is reassigned before each lookup, so after a failed lookup it still names the missing
        // view; for example, if the three icons and tag_layout resolve but book_cover_image is
        // null, the message reports book_cover_image.
        int id = ReaderViewIds.left_icon;
        iconLeft = ViewBindings.findChildViewById(rootView, id);
        if (iconLeft != null) {
            id = ReaderViewIds.center_icon;
            iconCenter = ViewBindings.findChildViewById(rootView, id);
            if (iconCenter != null) {
                id = ReaderViewIds.right_icon;
                iconRight = ViewBindings.findChildViewById(rootView, id);
                if (iconRight != null) {
                    id = ReaderViewIds.tag_layout;
                    tagLayout = ViewBindings.findChildViewById(rootView, id);
                    if (tagLayout != null) {
                        id = ReaderViewIds.book_cover_image;
                        coverImage = ViewBindings.findChildViewById(rootView, id);
                        if (coverImage != null) {
                            id = ReaderViewIds.label_one;
                            labelOne = ViewBindings.findChildViewById(rootView, id);
                            if (labelOne != null) {
                                id = ReaderViewIds.label_two;
                                labelTwo = ViewBindings.findChildViewById(rootView, id);
                                if (labelTwo != null) {
                                    id = ReaderViewIds.label_three;
                                    labelThree = ViewBindings.findChildViewById(rootView, id);
                                    if (labelThree != null) {
                                        id = ReaderViewIds.label_four;
                                        labelFour = ViewBindings.findChildViewById(rootView, id);
                                        if (labelFour != null) {
                                            id = ReaderViewIds.label_five;
                                            labelFive = ViewBindings.findChildViewById(rootView, id);
                                            if (labelFive != null) {
                                                id = ReaderViewIds.bottom_divider;
                                                dividerView = ViewBindings.findChildViewById(rootView, id);
                                                if (dividerView != null) {
                                                    // Reached only when all eleven lookups returned
                                                    // non-null; rootView is stored as given, with no
                                                    // cast.
                                                    return new BookInfoBinding(rootView,
                                                            iconLeft,
                                                            iconCenter,
                                                            iconRight,
                                                            tagLayout,
                                                            coverImage,
                                                            labelOne,
                                                            labelTwo,
                                                            labelThree,
                                                            labelFour,
                                                            labelFive,
                                                            dividerView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup falls through to here; getResourceName converts id to its resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BookInfoBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        // Fails fast with a NullPointerException whose message is "parent", before any inflation
        // happens.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate with a non-null root attaches the inflated content to parent,
        // so nothing needs to be added by hand.
        inflater.inflate(LayoutIds.book_info, parent);
        // Binding parent rather than the inflated result makes parent the view returned by
        // getRoot, and the lookups search parent's children for the ids.
        return bind(parent);
    }
}
