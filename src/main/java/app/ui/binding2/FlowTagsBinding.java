/*
 * Binds a layout with two images, a RightFlowLayout, an avatar and three text views to typed
 * fields. inflate merges the layout's views into a caller-supplied parent and then binds against
 * that parent, so the parent becomes the root. bind resolves the seven children by id in a fixed
 * order and throws, naming the first one it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

import com.google.android.material.imageview.ShapeableImageView;
import com.torbedor.eva.readUI.ui.view.RightFlowLayout;

import java.util.Objects;

/**
 * 流标签布局Binding类
 */
public final class FlowTagsBinding implements ViewBinding {
    /**
     * This is the parent handed to inflate, or whatever view was passed to bind. No cast is
     * applied, so any View type is accepted.
     */
    @NonNull
    private final View root;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final RightFlowLayout flowLayout;

    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final TextView textThird;

    private FlowTagsBinding(@NonNull View root,
            @NonNull ImageView imageFirst,
            @NonNull ImageView imageSecond,
            @NonNull RightFlowLayout flowLayout,
            @NonNull ShapeableImageView avatar,
            @NonNull TextView textFirst,
            @NonNull TextView textSecond,
            @NonNull TextView textThird) {
        this.root = root;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.flowLayout = flowLayout;
        this.avatar = avatar;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FlowTagsBinding inflate(@NonNull LayoutInflater inflater, 
            @NonNull ViewGroup parent) {
        // inflate(resource, parent) with a non-null parent attaches the inflated views to it. That
        // is why bind is called on parent rather than on a separate inflated root.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(LayoutIds.p, parent);
        return bind(parent);
    }

    @NonNull
    public static FlowTagsBinding bind(@NonNull View rootView) {
        // Lookups also search parent's existing children, in child order. If parent already held a
        // view with one of these ids before this inflate, that earlier view is bound instead of
        // the new one.
        int i = BarTitleRes.W0;
        ImageView imageFirst = ViewBindings.findChildViewById(rootView, i);
        if (imageFirst != null) {
            i = BarTitleRes.X0;
            ImageView imageSecond = ViewBindings.findChildViewById(rootView, i);
            if (imageSecond != null) {
                i = BarTitleRes.v2;
                RightFlowLayout flowLayout = ViewBindings.findChildViewById(rootView, i);
                if (flowLayout != null) {
                    i = BarTitleRes.F2;
                    ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, i);
                    if (avatar != null) {
                        i = BarTitleRes.Q2;
                        TextView textFirst = ViewBindings.findChildViewById(rootView, i);
                        if (textFirst != null) {
                            i = BarTitleRes.R2;
                            TextView textSecond = ViewBindings.findChildViewById(rootView, i);
                            if (textSecond != null) {
                                i = BarTitleRes.S2;
                                // Example: with both images, the flow layout, the avatar and the
                                // first two texts found, a missing third text leaves i at
                                // BarTitleRes.S2 for the message.
                                TextView textThird = ViewBindings.findChildViewById(rootView, i);
                                if (textThird != null) {
                                    return new FlowTagsBinding(rootView, imageFirst, imageSecond,
                                            flowLayout, avatar, textFirst, textSecond, textThird);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
