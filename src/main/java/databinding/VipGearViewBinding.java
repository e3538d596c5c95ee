/*
 * Binds the views of the VIP gear layout, which is a merge and so has no root view of its own.
 * inflate adds the merge content into a caller-supplied parent and then binds that parent; bind
 * can also be used alone on any view that already holds these children. bind looks up the thirteen
 * views one by one under the root. It either builds a binding holding all of them or throws on the
 * first one that is absent, so a binding never holds a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;
import com.torbedor.valrovel.vip.widget.GearCountDownView;
import com.yy.mobile.rollingtextview.RollingTextView;

/**
 * Binding for layout/vip_gear_view.xml: the VIP gear merged into VipGearView: background and
 * selection cover, badge, rolling price, cycle, source price, discount and follow texts, the tag
 * with its countdown, and the gift and hand icons.
 * The layout is a merge, so inflate attaches it to the given parent and the parent is the root.
 */
public final class VipGearViewBinding implements ViewBinding {
    /**
     * This is the parent given to inflate or the view given to bind, not a view from this layout,
     * so it can hold other children besides the merged ones.
     */
    @NonNull
    private final View rootView;

    /**
     * Each view field is final and set once by the private constructor, which bind calls only
     * after every lookup has succeeded.
     */
    @NonNull
    public final ImageView ivVipGearViewBg;

    @NonNull
    public final ImageView ivVipGearViewCover;

    @NonNull
    public final TextView tvVipGearViewBadge;

    @NonNull
    public final RollingTextView rtvVipGearViewPrice;

    @NonNull
    public final TextView tvVipGearViewCycle;

    @NonNull
    public final TextView tvVipGearViewSourcePrice;

    @NonNull
    public final TextView tvVipGearViewDiscount;

    @NonNull
    public final TextView tvVipGearViewFollow;

    @NonNull
    public final LinearLayout llVipGearViewTag;

    @NonNull
    public final TextView tvVipGearViewTag;

    @NonNull
    public final GearCountDownView gcdvVipGearView;

    @NonNull
    public final ImageView ivVipGearViewGift;

    @NonNull
    public final ImageView ivVipGearViewHand;

    /**
     * Instances come only from bind, so every argument is a view just found under rootView.
     */
    private VipGearViewBinding(@NonNull View rootView,
                               @NonNull ImageView ivVipGearViewBg,
                               @NonNull ImageView ivVipGearViewCover,
                               @NonNull TextView tvVipGearViewBadge,
                               @NonNull RollingTextView rtvVipGearViewPrice,
                               @NonNull TextView tvVipGearViewCycle,
                               @NonNull TextView tvVipGearViewSourcePrice,
                               @NonNull TextView tvVipGearViewDiscount,
                               @NonNull TextView tvVipGearViewFollow,
                               @NonNull LinearLayout llVipGearViewTag,
                               @NonNull TextView tvVipGearViewTag,
                               @NonNull GearCountDownView gcdvVipGearView,
                               @NonNull ImageView ivVipGearViewGift,
                               @NonNull ImageView ivVipGearViewHand) {
        this.rootView = rootView;
        this.ivVipGearViewBg = ivVipGearViewBg;
        this.ivVipGearViewCover = ivVipGearViewCover;
        this.tvVipGearViewBadge = tvVipGearViewBadge;
        this.rtvVipGearViewPrice = rtvVipGearViewPrice;
        this.tvVipGearViewCycle = tvVipGearViewCycle;
        this.tvVipGearViewSourcePrice = tvVipGearViewSourcePrice;
        this.tvVipGearViewDiscount = tvVipGearViewDiscount;
        this.tvVipGearViewFollow = tvVipGearViewFollow;
        this.llVipGearViewTag = llVipGearViewTag;
        this.tvVipGearViewTag = tvVipGearViewTag;
        this.gcdvVipGearView = gcdvVipGearView;
        this.ivVipGearViewGift = ivVipGearViewGift;
        this.ivVipGearViewHand = ivVipGearViewHand;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The parent is required because a merge layout has no root view, and LayoutInflater refuses
     * to inflate one without a parent to attach it to.
     */
    @NonNull
    public static VipGearViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // This is checked by hand because the annotation alone does not stop a null passed from a
        // Java caller.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The merge children are added straight into parent, which then serves as the root.
        inflater.inflate(R.layout.vip_gear_view, parent);
        // bind searches the children of parent, not parent itself, going through each child's
        // subtree in order. If an earlier child of parent already held a view with one of these
        // ids, that view is the one bound.
        return bind(parent);
    }

    /**
     * Example: if the background, cover, badge and price are found but the cycle text is not, id
     * still holds R.id.tvVipGearViewCycle when the block is left. The exception then names that
     * resource in the package:id/name form that getResourceName returns.
     */
    @NonNull
    public static VipGearViewBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Any break skips the return below and falls through to the throw after the block.
        missingId: {
            id = R.id.ivVipGearViewBg;
            ImageView ivVipGearViewBg = ViewBindings.findChildViewById(rootView, id);
            if (ivVipGearViewBg == null) {
                break missingId;
            }

            id = R.id.ivVipGearViewCover;
            ImageView ivVipGearViewCover = ViewBindings.findChildViewById(rootView, id);
            if (ivVipGearViewCover == null) {
                break missingId;
            }

            id = R.id.tvVipGearViewBadge;
            TextView tvVipGearViewBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvVipGearViewBadge == null) {
                break missingId;
            }

            // The lookup's result is cast to the declared type on assignment. A view of another
            // class under this id therefore throws ClassCastException here instead of the
            // missing-view exception.
            id = R.id.rtvVipGearViewPrice;
            RollingTextView rtvVipGearViewPrice = ViewBindings.findChildViewById(rootView, id);
            if (rtvVipGearViewPrice == null) {
                break missingId;
            }

            id = R.id.tvVipGearViewCycle;
            TextView tvVipGearViewCycle = ViewBindings.findChildViewById(rootView, id);
            if (tvVipGearViewCycle == null) {
                break missingId;
            }

            id = R.id.tvVipGearViewSourcePrice;
            TextView tvVipGearViewSourcePrice = ViewBindings.findChildViewById(rootView, id);
            if (tvVipGearViewSourcePrice == null) {
                break missingId;
            }

            id = R.id.tvVipGearViewDiscount;
            TextView tvVipGearViewDiscount = ViewBindings.findChildViewById(rootView, id);
            if (tvVipGearViewDiscount == null) {
                break missingId;
            }

            id = R.id.tvVipGearViewFollow;
            TextView tvVipGearViewFollow = ViewBindings.findChildViewById(rootView, id);
            if (tvVipGearViewFollow == null) {
                break missingId;
            }

            id = R.id.llVipGearViewTag;
            LinearLayout llVipGearViewTag = ViewBindings.findChildViewById(rootView, id);
            if (llVipGearViewTag == null) {
                break missingId;
            }

            id = R.id.tvVipGearViewTag;
            TextView tvVipGearViewTag = ViewBindings.findChildViewById(rootView, id);
            if (tvVipGearViewTag == null) {
                break missingId;
            }

            // The same rule holds for the countdown: the view under this id must be a
            // GearCountDownView or a subclass of it.
            id = R.id.gcdvVipGearView;
            GearCountDownView gcdvVipGearView = ViewBindings.findChildViewById(rootView, id);
            if (gcdvVipGearView == null) {
                break missingId;
            }

            id = R.id.ivVipGearViewGift;
            ImageView ivVipGearViewGift = ViewBindings.findChildViewById(rootView, id);
            if (ivVipGearViewGift == null) {
                break missingId;
            }

            id = R.id.ivVipGearViewHand;
            ImageView ivVipGearViewHand = ViewBindings.findChildViewById(rootView, id);
            if (ivVipGearViewHand == null) {
                break missingId;
            }
            // This is reached only when all thirteen lookups have returned a view.
            return new VipGearViewBinding(rootView,
                    ivVipGearViewBg, ivVipGearViewCover, tvVipGearViewBadge, rtvVipGearViewPrice,
                    tvVipGearViewCycle, tvVipGearViewSourcePrice, tvVipGearViewDiscount, tvVipGearViewFollow,
                    llVipGearViewTag, tvVipGearViewTag, gcdvVipGearView, ivVipGearViewGift, ivVipGearViewHand);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
