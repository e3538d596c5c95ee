/*
 * Binds a layout holding an avatar image and a name text to typed fields, so callers reach both
 * views without doing their own lookups. inflate adds the layout's views straight into a given
 * parent and then calls bind on that parent, which becomes the binding's root. bind can also be
 * used alone on any view tree that already holds both ids.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.Objects;

/**
 * 头像名称布局Binding类
 */
public final class AvatarNameBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final ShapeableImageView imageAvatar;

    @NonNull
    public final TextView textName;

    private AvatarNameBinding(@NonNull View root,
            @NonNull ShapeableImageView imageAvatar,
            @NonNull TextView textName) {
        this.root = root;
        this.imageAvatar = imageAvatar;
        this.textName = textName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static AvatarNameBinding inflate(@NonNull LayoutInflater inflater, 
            @NonNull ViewGroup parent) {
        // The two-argument inflate attaches the inflated views to parent, so the parent itself is
        // what bind searches and what getRoot returns. requireNonNull fails fast with the message
        // "parent" when it is null.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(LayoutIds.q, parent);
        return bind(parent);
    }

    @NonNull
    public static AvatarNameBinding bind(@NonNull View rootView) {
        // i is set before each lookup, so if the image is found but the text is not, the message
        // names the text's id and not the image's.
        int i = BarTitleRes.G2;
        ShapeableImageView imageAvatar = ViewBindings.findChildViewById(rootView, i);
        if (imageAvatar != null) {
            i = BarTitleRes.T2;
            TextView textName = ViewBindings.findChildViewById(rootView, i);
            if (textName != null) {
                return new AvatarNameBinding(rootView, imageAvatar, textName);
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
