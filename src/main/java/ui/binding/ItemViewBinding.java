/*
 * Binds an item row whose views are inflated into a caller-supplied parent: a divider, an icon, an
 * inner info layout, an avatar and three text views. inflate attaches the layout to parent and
 * binds against parent, so getRoot returns that parent and not a root taken from the layout. bind
 * looks up seven ids in a fixed order and throws a NullPointerException naming the first one not
 * found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.Objects;

import resources.LayoutIds;
import resources.ViewIds;

public final class ItemViewBinding implements ViewBinding {
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView iconImage;

    /**
     * Found by its own id, so it is a child view inside the root rather than the root itself.
     */
    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView timeText;

    /**
     * Whatever view bind received; through inflate, this is the caller's parent.
     */
    @NonNull
    private final View root;

    /**
     * Private; bind calls it only once all seven lookups have returned non-null views.
     */
    private ItemViewBinding(@NonNull View root, @NonNull View divider, @NonNull ImageView iconImage,
            @NonNull ConstraintLayout infoLayout, @NonNull ShapeableImageView avatarImage,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView timeText) {
        this.root = root;
        this.divider = divider;
        this.iconImage = iconImage;
        this.infoLayout = infoLayout;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Rejects a null parent by name before inflating, since inflation and binding both depend
        // on it.
        Objects.requireNonNull(parent, "parent");
        // This form of inflate attaches the inflated views to parent. The returned view is ignored
        // because bind runs on parent itself.
        inflater.inflate(LayoutIds.itemView, parent);
        return bind(parent);
    }

    @NonNull
    public static ItemViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by name.
        int id;
        missingId: {
            // Field names differ from ids: divider comes from itemDivider, iconImage from
            // itemIcon, and so on. Changes to the layout must keep these ids.
            id = ViewIds.itemDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.itemIcon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.itemInfoLayout;
            ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = ViewIds.itemAvatar;
            ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            // The lookup order continues from title to subtitle to time, so when several text
            // views are missing the title is the one reported.
            id = ViewIds.itemTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.itemSubtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.itemTime;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // rootView is passed on without a cast, so bind accepts any View that contains all
            // seven ids.
            return new ItemViewBinding(rootView, divider, iconImage, infoLayout, avatarImage,
                    titleText, subtitleText, timeText);
        }
        // Reached only through a break, with id set to the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
