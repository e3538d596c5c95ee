/*
 * Binds the reader's loading layout: a FrameLayout root holding an icon, a LinearLayout container,
 * a label, two LoadingImage views, a nested FrameLayout footer and a message text. inflate creates
 * the tree from LayoutIds.readerLoading and always returns bind's result. bind resolves the seven
 * children through BarTitleRes ids in declaration order and constructs the holder only if every
 * one exists. Any gap throws before an object is created.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;
import com.torbedor.valrovel.sdk.ballprogressbar.LoadingImage;

public final class ReaderLoadingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView label;

    /**
     * loadingFirst and loadingSecond are separate LoadingImage fields, each tied to its own id.
     * This binding does not start or stop them.
     */
    @NonNull
    public final LoadingImage loadingFirst;

    @NonNull
    public final LoadingImage loadingSecond;

    /**
     * The footer is a FrameLayout distinct from the root; it is found by id below, not taken from
     * the root itself.
     */
    @NonNull
    public final FrameLayout footer;

    @NonNull
    public final TextView message;

    private ReaderLoadingBinding(@NonNull FrameLayout root, @NonNull ImageView icon,
                                 @NonNull LinearLayout container, @NonNull TextView label,
                                 @NonNull LoadingImage loadingFirst, @NonNull LoadingImage loadingSecond,
                                 @NonNull FrameLayout footer, @NonNull TextView message) {
        this.root = root;
        this.icon = icon;
        this.container = container;
        this.label = label;
        this.loadingFirst = loadingFirst;
        this.loadingSecond = loadingSecond;
        this.footer = footer;
        this.message = message;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ReaderLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReaderLoadingBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout params; the optional attach below requires parent to be
        // non-null.
        View root = inflater.inflate(LayoutIds.readerLoading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReaderLoadingBinding bind(@NonNull View rootView) {
        // Set before each of the seven lookups so the exception names the first one that fails. If
        // loadingSecond is absent while the first four are found, the message names
        // BarTitleRes.loadingSecond and the earlier results are dropped.
        int viewId;
        viewId = BarTitleRes.loadingIcon;
        ImageView icon = ViewBindings.findChildViewById(rootView, viewId);
        if (icon != null) {
            viewId = BarTitleRes.loadingContainer;
            LinearLayout container = ViewBindings.findChildViewById(rootView, viewId);
            if (container != null) {
                viewId = BarTitleRes.loadingLabel;
                TextView label = ViewBindings.findChildViewById(rootView, viewId);
                if (label != null) {
                    viewId = BarTitleRes.loadingFirst;
                    LoadingImage loadingFirst = ViewBindings.findChildViewById(rootView, viewId);
                    if (loadingFirst != null) {
                        viewId = BarTitleRes.loadingSecond;
                        LoadingImage loadingSecond = ViewBindings.findChildViewById(rootView, viewId);
                        if (loadingSecond != null) {
                            viewId = BarTitleRes.loadingFooter;
                            FrameLayout footer = ViewBindings.findChildViewById(rootView, viewId);
                            if (footer != null) {
                                viewId = BarTitleRes.loadingMessage;
                                TextView message = ViewBindings.findChildViewById(rootView, viewId);
                                if (message != null) {
                                    // The root cast assumes a FrameLayout top element; anything
                                    // else throws ClassCastException.
                                    return new ReaderLoadingBinding((FrameLayout) rootView, icon, container, label,
                                            loadingFirst, loadingSecond, footer, message);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the failing id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
