/*
 * Typed view holder for the vip_panel layout with a ConstraintLayout root. bind looks up each
 * child by id in a fixed order, including a constraint Barrier, a ViewStub and a VipEntranceView,
 * and passes them to the private constructor. inflate creates the tree and delegates to bind. The
 * first missing child stops binding with a NullPointerException naming its id. Here contentLayout
 * is a separate child found by its own id, not the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.R;

import com.torbedor.valrovel.vip.widget.VipEntranceView;

public final class VipPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A constraint helper that is part of the required lookups, so the layout must declare it with
     * this id for bind to succeed.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final ImageView iconLeft;

    @NonNull
    public final ImageView iconRight;

    @NonNull
    public final LinearLayout actionBar;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final View overlayView;

    /**
     * Held as the ViewStub itself; inflating a ViewStub removes it from its parent, so bind
     * expects a tree whose stub has not been inflated yet.
     */
    @NonNull
    public final ViewStub stubView;

    @NonNull
    public final ImageView arrowIcon;

    /**
     * A child found by the content_layout id, distinct from the root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final VipEntranceView vipEntrance;

    /**
     * Private; the parameters follow field order, and bind passes its arguments in the same order.
     */
    private VipPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
                            @NonNull TextView labelText, @NonNull ImageView iconLeft,
                            @NonNull ImageView iconRight, @NonNull LinearLayout actionBar,
                            @NonNull ImageView badgeIcon, @NonNull TextView subtitleText,
                            @NonNull View divider, @NonNull ImageView coverImage,
                            @NonNull ImageView closeIcon, @NonNull View overlayView,
                            @NonNull ViewStub stubView, @NonNull ImageView arrowIcon,
                            @NonNull ConstraintLayout contentLayout, @NonNull TextView priceText,
                            @NonNull TextView timeText, @NonNull VipEntranceView vipEntrance) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.labelText = labelText;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.actionBar = actionBar;
        this.badgeIcon = badgeIcon;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.coverImage = coverImage;
        this.closeIcon = closeIcon;
        this.overlayView = overlayView;
        this.stubView = stubView;
        this.arrowIcon = arrowIcon;
        this.contentLayout = contentLayout;
        this.priceText = priceText;
        this.timeText = timeText;
        this.vipEntrance = vipEntrance;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipPanelBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent only supplies layout params; attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.vip_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipPanelBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the error after a break names the missing view.
        int id;
        missingId: {
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.icon_left;
            ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
            if (iconLeft == null) {
                break missingId;
            }

            id = R.id.icon_right;
            ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
            if (iconRight == null) {
                break missingId;
            }

            id = R.id.action_bar;
            LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.badge_icon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.cover_image;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.close_icon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.overlay_view;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.stub_view;
            ViewStub stubView = ViewBindings.findChildViewById(rootView, id);
            if (stubView == null) {
                break missingId;
            }

            id = R.id.arrow_icon;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.price_text;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.vip_entrance;
            // The lookup is generic, so a view with this id that is not a VipEntranceView fails
            // the cast at this assignment rather than taking the missing-id path.
            VipEntranceView vipEntrance = ViewBindings.findChildViewById(rootView, id);
            if (vipEntrance == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when the layout root is not a
            // ConstraintLayout.
            return new VipPanelBinding((ConstraintLayout) rootView, barrier, labelText, iconLeft,
                    iconRight, actionBar, badgeIcon, subtitleText, divider, coverImage, closeIcon,
                    overlayView, stubView, arrowIcon, contentLayout, priceText, timeText,
                    vipEntrance);
        }
        // Example: if close_icon is missing, id holds R.id.close_icon and the message ends with
        // that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
