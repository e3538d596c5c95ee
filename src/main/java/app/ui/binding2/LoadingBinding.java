/*
 * Binds the loading layout: eleven required children under a ConstraintLayout root, one of them a
 * BallProgressBar and one typed as a plain View. The views come from inflate, or from an existing
 * tree given to bind. bind searches each id in a fixed order and constructs the holder only when
 * every one is present, so each public field stays non-null for the binding's lifetime. The lookup
 * order, the field order and the constructor's parameter order all differ, so each has to be read
 * separately when a view is added or removed.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.sdk.ballprogressbar.BallProgressBar;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

public final class LoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * A ConstraintLayout child distinct from the root. It is looked up seventh, under id
     * loading_container, and getRoot never returns it.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;
    @NonNull
    public final BallProgressBar progressBar;
    @NonNull
    public final TextView text;
    @NonNull
    public final LinearLayout linearContainer;
    @NonNull
    public final FrameLayout firstFrame;
    @NonNull
    public final FrameLayout secondFrame;
    @NonNull
    public final FrameLayout thirdFrame;
    /**
     * Typed only as View, so any widget carrying the loading_divider id satisfies bind without a
     * cast failure.
     */
    @NonNull
    public final View divider;

    /**
     * The argument order is image, icon, label, progressBar, text, then the layouts, with
     * container ninth among the views. The three FrameLayout parameters share a type, as do the
     * two ImageView parameters, so mixing them up compiles but wires the wrong frames or images.
     */
    private LoadingBinding(@NonNull ConstraintLayout root, @NonNull ImageView image, @NonNull ImageView icon, @NonNull TextView label, @NonNull BallProgressBar progressBar, @NonNull TextView text, @NonNull
                           LinearLayout linearContainer, @NonNull FrameLayout firstFrame, @NonNull FrameLayout secondFrame, @NonNull ConstraintLayout container, @NonNull FrameLayout thirdFrame, @NonNull View divider) {
        this.root = root;
        this.image = image;
        this.icon = icon;
        this.label = label;
        this.progressBar = progressBar;
        this.text = text;
        this.linearContainer = linearContainer;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.container = container;
        this.thirdFrame = thirdFrame;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        // id starts at loading_image and is replaced before each later lookup. If image,
        // linearContainer and firstFrame are found but loading_icon is not, bind stops at the
        // fourth check and the message names loading_icon.
        int id = BarTitleRes.loading_image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image != null) {
            id = BarTitleRes.loading_linear_container;
            LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
            if (linearContainer != null) {
                id = BarTitleRes.loading_first_frame;
                FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
                if (firstFrame != null) {
                    id = BarTitleRes.loading_icon;
                    ImageView icon = ViewBindings.findChildViewById(rootView, id);
                    if (icon != null) {
                        id = BarTitleRes.loading_text;
                        TextView text = ViewBindings.findChildViewById(rootView, id);
                        if (text != null) {
                            id = BarTitleRes.loading_second_frame;
                            FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
                            if (secondFrame != null) {
                                id = BarTitleRes.loading_container;
                                ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
                                if (container != null) {
                                    id = BarTitleRes.loading_third_frame;
                                    FrameLayout thirdFrame = ViewBindings.findChildViewById(rootView, id);
                                    if (thirdFrame != null) {
                                        id = BarTitleRes.loading_progress_bar;
                                        // progressBar is the ninth lookup. A view with this id
                                        // that is not a BallProgressBar raises ClassCastException
                                        // here instead of the missing-view error.
                                        BallProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                        if (progressBar != null) {
                                            id = BarTitleRes.loading_label;
                                            TextView label = ViewBindings.findChildViewById(rootView, id);
                                            if (label != null) {
                                                id = BarTitleRes.loading_divider;
                                                View divider = ViewBindings.findChildViewById(rootView, id);
                                                if (divider != null) {
                                                    // Reached only when all eleven lookups have
                                                    // succeeded. The cast of the root to
                                                    // ConstraintLayout is the last check performed.
                                                    return new LoadingBinding((ConstraintLayout) rootView, image, icon, label, progressBar, text, linearContainer, firstFrame, secondFrame, container, thirdFrame, divider);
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
        // getResourceName resolves the id of the first missing view for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the return value is the loading root and not parent.
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(LayoutIds.loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
