/*
 * Binds the user center layout, a ConstraintLayout root holding twenty child views: nine image
 * views, a ListLayout, a LinearLayout row, six text views, two divider views and a VipUserView.
 * Both inflate overloads create a new root, add it to a parent only on request and pass it to
 * bind. bind resolves the children one after another by their ReaderViewIds ids, stops at the
 * first that is absent and throws naming it. Only when all twenty are found does it cast the root
 * and build the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.sdk.layout.list.ListLayout;
import com.torbedor.valrovel.vip.widget.VipUserView;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

public final class UserCenterBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout so getRoot can return it without a cast; bind performs the one
     * cast when building the binding.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView avatarBadge;
    @NonNull
    public final ImageView levelIcon;
    @NonNull
    public final ImageView crownIcon;
    @NonNull
    public final ImageView bannerIcon;
    @NonNull
    public final ImageView giftIcon;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final ImageView followIcon;
    @NonNull
    public final ImageView settingsIcon;
    @NonNull
    public final ImageView messageIcon;
    @NonNull
    public final ListLayout shelfList;
    @NonNull
    public final LinearLayout actionRow;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView idText;
    @NonNull
    public final TextView balanceText;
    @NonNull
    public final TextView expireText;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final TextView signText;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final VipUserView vipView;
    /**
     * Called only from bind after each of the twenty lookups returned a view, so every public
     * field is non-null.
     */
    private UserCenterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarBadge,
        @NonNull ImageView levelIcon, @NonNull ImageView crownIcon, @NonNull ImageView bannerIcon,
        @NonNull ImageView giftIcon, @NonNull ImageView shareIcon, @NonNull ImageView followIcon,
        @NonNull ImageView settingsIcon, @NonNull ImageView messageIcon, @NonNull ListLayout shelfList,
        @NonNull LinearLayout actionRow, @NonNull TextView nameText, @NonNull TextView idText,
        @NonNull TextView balanceText, @NonNull TextView expireText, @NonNull TextView levelText,
        @NonNull TextView signText, @NonNull View dividerTop, @NonNull View dividerBottom,
        @NonNull VipUserView vipView) {
        this.rootView = rootView;
        this.avatarBadge = avatarBadge;
        this.levelIcon = levelIcon;
        this.crownIcon = crownIcon;
        this.bannerIcon = bannerIcon;
        this.giftIcon = giftIcon;
        this.shareIcon = shareIcon;
        this.followIcon = followIcon;
        this.settingsIcon = settingsIcon;
        this.messageIcon = messageIcon;
        this.shelfList = shelfList;
        this.actionRow = actionRow;
        this.nameText = nameText;
        this.idText = idText;
        this.balanceText = balanceText;
        this.expireText = expireText;
        this.levelText = levelText;
        this.signText = signText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.vipView = vipView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Detached variant: no parent is passed, so the root receives no container layout params and
     * stays unattached.
     */
    @NonNull
    public static UserCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise addView is called on it.
     */
    @NonNull
    public static UserCenterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the inflater only borrows parent's layout params;
        // attaching, if wanted, happens explicitly on the next lines.
        View root = inflater.inflate(LayoutIds.userCenter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserCenterBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so when a break leaves the block it still holds the id that
        // was not found.
        int id;
        // Every failed lookup breaks out of this block and skips the return; the throw after it is
        // reached only that way.
        missingId: {
            // Lookups run in the listed order and stop at the first miss. With avatarBadge through
            // settingsIcon present and both messageIcon and vipView absent, the search stops at
            // messageIcon, the message names it, and vipView is never searched.
            id = ReaderViewIds.avatarBadge;
            ImageView avatarBadge = ViewBindings.findChildViewById(rootView, id);
            if (avatarBadge == null) {
                break missingId;
            }

            id = ReaderViewIds.levelIcon;
            ImageView levelIcon = ViewBindings.findChildViewById(rootView, id);
            if (levelIcon == null) {
                break missingId;
            }

            id = ReaderViewIds.crownIcon;
            ImageView crownIcon = ViewBindings.findChildViewById(rootView, id);
            if (crownIcon == null) {
                break missingId;
            }

            id = ReaderViewIds.bannerIcon;
            ImageView bannerIcon = ViewBindings.findChildViewById(rootView, id);
            if (bannerIcon == null) {
                break missingId;
            }

            id = ReaderViewIds.giftIcon;
            ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
            if (giftIcon == null) {
                break missingId;
            }

            id = ReaderViewIds.shareIcon;
            ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
            if (shareIcon == null) {
                break missingId;
            }

            id = ReaderViewIds.followIcon;
            ImageView followIcon = ViewBindings.findChildViewById(rootView, id);
            if (followIcon == null) {
                break missingId;
            }

            id = ReaderViewIds.settingsIcon;
            ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
            if (settingsIcon == null) {
                break missingId;
            }

            id = ReaderViewIds.messageIcon;
            ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
            if (messageIcon == null) {
                break missingId;
            }

            id = ReaderViewIds.shelfList;
            // findChildViewById returns its result typed to the variable. A view that carries this
            // id but is not a ListLayout fails at this assignment with ClassCastException rather
            // than with the missing-view message, and the same holds for every typed lookup.
            ListLayout shelfList = ViewBindings.findChildViewById(rootView, id);
            if (shelfList == null) {
                break missingId;
            }

            id = ReaderViewIds.actionRow;
            LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
            if (actionRow == null) {
                break missingId;
            }

            id = ReaderViewIds.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ReaderViewIds.idText;
            TextView idText = ViewBindings.findChildViewById(rootView, id);
            if (idText == null) {
                break missingId;
            }

            id = ReaderViewIds.balanceText;
            TextView balanceText = ViewBindings.findChildViewById(rootView, id);
            if (balanceText == null) {
                break missingId;
            }

            id = ReaderViewIds.expireText;
            TextView expireText = ViewBindings.findChildViewById(rootView, id);
            if (expireText == null) {
                break missingId;
            }

            id = ReaderViewIds.levelText;
            TextView levelText = ViewBindings.findChildViewById(rootView, id);
            if (levelText == null) {
                break missingId;
            }

            id = ReaderViewIds.signText;
            TextView signText = ViewBindings.findChildViewById(rootView, id);
            if (signText == null) {
                break missingId;
            }

            id = ReaderViewIds.dividerTop;
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break missingId;
            }

            id = ReaderViewIds.dividerBottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = ReaderViewIds.vipView;
            // Last lookup; the root is cast only after it succeeds, so a missing vipView is
            // reported even when the root is not a ConstraintLayout.
            VipUserView vipView = ViewBindings.findChildViewById(rootView, id);
            if (vipView == null) {
                break missingId;
            }

            // Casting the root after all lookups means a root of another type fails here with
            // ClassCastException, not with a missing-view message.
            return new UserCenterBinding((ConstraintLayout) rootView, avatarBadge, levelIcon, crownIcon,
                bannerIcon, giftIcon, shareIcon, followIcon, settingsIcon, messageIcon, shelfList,
                actionRow, nameText, idText, balanceText, expireText, levelText, signText, dividerTop,
                dividerBottom, vipView);
        }
        // The numeric id is turned into its resource name through the root's Resources, so the
        // message names the view readably.
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
    }
}
