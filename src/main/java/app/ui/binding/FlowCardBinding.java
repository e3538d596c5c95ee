/*
 * Binds the flow card layout's seventeen child views into one object that cannot change: two
 * constraint layouts, a tag flow layout, five images, two Lottie animations, an avatar, five texts
 * and a divider. Like the book item binding, inflate puts the layout's views into the caller's
 * parent and binds against that parent, which then serves as root. bind checks each view in a
 * fixed order and throws on the first absence, so callers receive either every reference or none.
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

import app.res.LayoutIds;
import app.res.ReaderViewIds;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.torbedor.valrovel.book.store.impl.view.FlowLayout;

import java.util.Objects;

/**
 * Fields are public and final, readable by any caller but never reassigned after construction;
 * each corresponds to a lookup that bind requires to succeed.
 */
public final class FlowCardBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout firstLayout;

    @NonNull
    public final ConstraintLayout secondLayout;

    @NonNull
    public final FlowLayout tagFlow;

    /**
     * Unlike the other images, image1 is resolved through ReaderViewIds.firstImage rather than an
     * image1-named constant, the same ID BookItemBinding uses for its firstImage.
     */
    @NonNull
    public final ImageView image1;

    @NonNull
    public final ImageView image2;

    @NonNull
    public final ImageView image3;

    @NonNull
    public final ImageView image4;

    @NonNull
    public final LottieAnimationView animation1;

    @NonNull
    public final LottieAnimationView animation2;

    @NonNull
    public final ImageView image5;

    /**
     * Resolved via ReaderViewIds.cardAvatar, a different constant from the avatar ID used by
     * BookItemBinding.
     */
    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    @NonNull
    public final TextView text4;

    @NonNull
    public final TextView text5;

    @NonNull
    public final View divider;

    /**
     * Several parameters share a type (five ImageViews, five TextViews), so swapping arguments in
     * the call from bind would still compile but wire the wrong views to the fields.
     */
    private FlowCardBinding(@NonNull View rootView,
                            @NonNull ConstraintLayout firstLayout,
                            @NonNull ConstraintLayout secondLayout,
                            @NonNull FlowLayout tagFlow,
                            @NonNull ImageView image1,
                            @NonNull ImageView image2,
                            @NonNull ImageView image3,
                            @NonNull ImageView image4,
                            @NonNull LottieAnimationView animation1,
                            @NonNull LottieAnimationView animation2,
                            @NonNull ImageView image5,
                            @NonNull ShapeableImageView avatar,
                            @NonNull TextView text1,
                            @NonNull TextView text2,
                            @NonNull TextView text3,
                            @NonNull TextView text4,
                            @NonNull TextView text5,
                            @NonNull View divider) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.tagFlow = tagFlow;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.animation1 = animation1;
        this.animation2 = animation2;
        this.image5 = image5;
        this.avatar = avatar;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.divider = divider;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns whatever view bind received; through inflate that is the parent ViewGroup
        // itself.
        return rootView;
    }

    @NonNull
    public static FlowCardBinding inflate(@NonNull LayoutInflater inflater,
                                          @NonNull ViewGroup parent) {
        // Rejects a null parent up front with the message "parent", before inflation could run
        // with no root.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root the two-argument inflate attaches the inflated views to parent, so
        // its return value is not needed; the views are then found under parent.
        inflater.inflate(LayoutIds.flowCard, parent);
        return bind(parent);
    }

    @NonNull
    public static FlowCardBinding bind(@NonNull View rootView) {
        // The lookup order below decides which ID is reported when several views are missing: if
        // both text2 and divider were absent, only text2's ID would appear in the message, because
        // the chain stops at the first null.
        int id = ReaderViewIds.firstLayout;
        ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
        if (firstLayout != null) {
            id = ReaderViewIds.secondLayout;
            ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout != null) {
                id = ReaderViewIds.tagFlow;
                FlowLayout tagFlow = ViewBindings.findChildViewById(rootView, id);
                if (tagFlow != null) {
                    id = ReaderViewIds.firstImage;
                    ImageView image1 = ViewBindings.findChildViewById(rootView, id);
                    if (image1 != null) {
                        id = ReaderViewIds.image2;
                        ImageView image2 = ViewBindings.findChildViewById(rootView, id);
                        if (image2 != null) {
                            id = ReaderViewIds.image3;
                            ImageView image3 = ViewBindings.findChildViewById(rootView, id);
                            if (image3 != null) {
                                id = ReaderViewIds.image4;
                                ImageView image4 = ViewBindings.findChildViewById(rootView, id);
                                if (image4 != null) {
                                    id = ReaderViewIds.animation1;
                                    // Lottie views are only checked for presence here; the binding
                                    // neither configures nor starts any animation.
                                    LottieAnimationView animation1 = ViewBindings.findChildViewById(rootView, id);
                                    if (animation1 != null) {
                                        id = ReaderViewIds.animation2;
                                        LottieAnimationView animation2 = ViewBindings.findChildViewById(rootView, id);
                                        if (animation2 != null) {
                                            id = ReaderViewIds.image5;
                                            ImageView image5 = ViewBindings.findChildViewById(rootView, id);
                                            if (image5 != null) {
                                                id = ReaderViewIds.cardAvatar;
                                                ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
                                                if (avatar != null) {
                                                    id = ReaderViewIds.text1;
                                                    TextView text1 = ViewBindings.findChildViewById(rootView, id);
                                                    if (text1 != null) {
                                                        id = ReaderViewIds.text2;
                                                        TextView text2 = ViewBindings.findChildViewById(rootView, id);
                                                        if (text2 != null) {
                                                            id = ReaderViewIds.text3;
                                                            TextView text3 = ViewBindings.findChildViewById(rootView, id);
                                                            if (text3 != null) {
                                                                id = ReaderViewIds.text4;
                                                                TextView text4 = ViewBindings.findChildViewById(rootView, id);
                                                                if (text4 != null) {
                                                                    id = ReaderViewIds.text5;
                                                                    TextView text5 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (text5 != null) {
                                                                        id = ReaderViewIds.divider;
                                                                        View divider = ViewBindings.findChildViewById(rootView, id);
                                                                        if (divider != null) {
                                                                            // Reached only when all seventeen lookups returned
                                                                            // non-null, so every @NonNull field really is
                                                                            // non-null.
                                                                            return new FlowCardBinding(rootView, firstLayout, secondLayout, tagFlow, image1, image2, image3, image4, animation1, animation2, image5, avatar, text1, text2, text3, text4, text5, divider);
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
                            }
                        }
                    }
                }
            }
        }
        // id still holds the ID of the failed lookup; getResourceName converts it to the
        // package:type/entry form used in the message.
        String missing = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null means a layout that lacks a required view fails
        // at bind time rather than at the first use of a field.
        throw new NullPointerException("Missing required view with ID: " + missing);
    }
}
