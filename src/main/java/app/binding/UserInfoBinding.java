/*
 * Holds typed references to the Mine header's root and its eleven child views, so callers set
 * text, images and click handlers without id lookups. Both inflate overloads inflate the header
 * layout and pass its root to bind. bind looks the children up in declaration order, from
 * avatarFrame to fbLoginAlt, and the first one not found throws a NullPointerException naming its
 * resource id. Only when all eleven exist does the private constructor run, storing them in final
 * fields that never hold null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/user_info.xml: the Mine header: avatar with its frame and VIP icon, nickname,
 * user id with a copy icon, the login/account arrows and the Facebook login prompt.
 */
public final class UserInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView avatarFrame;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final ImageView vipIcon;

    @NonNull
    public final TextView nick;

    @NonNull
    public final TextView name;

    @NonNull
    public final ImageView ivCopy;

    @NonNull
    public final ImageView loginArrow;

    @NonNull
    public final ImageView accountArrow;

    /**
     * Typed as LinearLayout, so a view with this id of another class throws ClassCastException in
     * bind.
     */
    @NonNull
    public final LinearLayout fbLoginPrompt;

    @NonNull
    public final TextView fbLoginText;

    /**
     * Plain View, so a view of any class with this id binds.
     */
    @NonNull
    public final View fbLoginAlt;

    private UserInfoBinding(@NonNull LinearLayout rootView,
                            @NonNull ImageView avatarFrame,
                            @NonNull ImageView avatar,
                            @NonNull ImageView vipIcon,
                            @NonNull TextView nick,
                            @NonNull TextView name,
                            @NonNull ImageView ivCopy,
                            @NonNull ImageView loginArrow,
                            @NonNull ImageView accountArrow,
                            @NonNull LinearLayout fbLoginPrompt,
                            @NonNull TextView fbLoginText,
                            @NonNull View fbLoginAlt) {
        this.rootView = rootView;
        this.avatarFrame = avatarFrame;
        this.avatar = avatar;
        this.vipIcon = vipIcon;
        this.nick = nick;
        this.name = name;
        this.ivCopy = ivCopy;
        this.loginArrow = loginArrow;
        this.accountArrow = accountArrow;
        this.fbLoginPrompt = fbLoginPrompt;
        this.fbLoginText = fbLoginText;
        this.fbLoginAlt = fbLoginAlt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Null parent, no attaching: the header root gets no layout params from a parent.
     */
    @NonNull
    public static UserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.user_info, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserInfoBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.avatarFrame;
            // findChildViewById searches below the root, not the root itself, and returns null
            // when no descendant has the id.
            ImageView avatarFrame = ViewBindings.findChildViewById(rootView, id);
            if (avatarFrame == null) {
                break missingId;
            }

            // Order matters only for the message: with avatarFrame and avatar both missing, the
            // exception names avatarFrame and avatar is never looked up.
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.vipIcon;
            ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
            if (vipIcon == null) {
                break missingId;
            }

            id = R.id.nick;
            TextView nick = ViewBindings.findChildViewById(rootView, id);
            if (nick == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.ivCopy;
            ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivCopy == null) {
                break missingId;
            }

            id = R.id.loginArrow;
            ImageView loginArrow = ViewBindings.findChildViewById(rootView, id);
            if (loginArrow == null) {
                break missingId;
            }

            id = R.id.accountArrow;
            ImageView accountArrow = ViewBindings.findChildViewById(rootView, id);
            if (accountArrow == null) {
                break missingId;
            }

            id = R.id.fbLoginPrompt;
            LinearLayout fbLoginPrompt = ViewBindings.findChildViewById(rootView, id);
            if (fbLoginPrompt == null) {
                break missingId;
            }

            id = R.id.fbLoginText;
            TextView fbLoginText = ViewBindings.findChildViewById(rootView, id);
            if (fbLoginText == null) {
                break missingId;
            }

            id = R.id.fbLoginAlt;
            View fbLoginAlt = ViewBindings.findChildViewById(rootView, id);
            if (fbLoginAlt == null) {
                break missingId;
            }
            // The LinearLayout cast of the root comes after all eleven lookups; any other root
            // class throws ClassCastException here.
            return new UserInfoBinding((LinearLayout) rootView,
                    avatarFrame, avatar, vipIcon, nick, name, ivCopy, loginArrow, accountArrow,
                    fbLoginPrompt, fbLoginText, fbLoginAlt);
        }
        // Example: if only ivCopy is missing, the first five lookups pass, id holds R.id.ivCopy,
        // and the message ends with "<package>:id/ivCopy".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
