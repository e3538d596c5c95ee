/*
 * Binds the eleven child views of the store_item_detail layout to typed fields. inflate adds that
 * layout's content directly into the given parent and binds the parent, so parent becomes the
 * root. bind looks up three icons, the tag layout, the cover image, five labels and the bottom
 * divider, using the same ids and the same order as BookInfoBinding. It constructs the binding
 * only when all eleven are found. The first missing view throws with its resource name. Every
 * field is final and set once.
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

public final class StoreItemDetailBinding implements ViewBinding {

    /**
     * Uncast View, since the root is the caller's parent when the binding is created through
     * inflate.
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
     * Found under book_cover_image.
     */
    @NonNull
    public final ShapeableImageView coverImage;

    /**
     * labelOne through labelFive map to label_one through label_five in that order.
     */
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

    private StoreItemDetailBinding(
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
    public static StoreItemDetailBinding bind(@NonNull View rootView) {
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
        // id always names the view currently being looked up; if everything through label_three
        // resolves but label_four is null, the exception message names label_four.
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
                                                    // non-null; rootView is stored without a cast.
                                                    return new StoreItemDetailBinding(rootView,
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
        // Reached on the first null lookup; getResourceName turns the numeric id into its resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoreItemDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        // A null parent fails here with the message "parent", before inflation.
        Objects.requireNonNull(parent, "parent");
        // A non-null root with no attach flag attaches the inflated content to parent.
        inflater.inflate(LayoutIds.store_item_detail, parent);
        // parent is bound and so becomes the root; the required ids must be found among parent's
        // children.
        return bind(parent);
    }
}
