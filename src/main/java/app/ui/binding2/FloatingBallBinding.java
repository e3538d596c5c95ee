/*
 * Inflates or wraps layout/floating_ball.xml and exposes its four child views as final fields.
 * inflate builds the view tree and hands its root to bind. bind looks up ballBg, ballIcon, tvBonus
 * and tvCountdown in that order and constructs the binding only once all four are found. A missing
 * view stops the lookup at that point and raises a NullPointerException carrying the resource name
 * of the absent id, so callers never receive a partly filled binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/floating_ball.xml: the reader floating ball: background, icon, bonus and
 * countdown texts.
 */
public final class FloatingBallBinding implements ViewBinding {
    /**
     * The FrameLayout at the top of the layout. getRoot returns it, so callers can attach or
     * remove the whole ball as one view.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ballBg;

    @NonNull
    public final ImageView ballIcon;

    @NonNull
    public final TextView tvBonus;

    @NonNull
    public final TextView tvCountdown;

    private FloatingBallBinding(@NonNull FrameLayout rootView,
                                @NonNull ImageView ballBg,
                                @NonNull ImageView ballIcon,
                                @NonNull TextView tvBonus,
                                @NonNull TextView tvCountdown) {
        this.rootView = rootView;
        this.ballBg = ballBg;
        this.ballIcon = ballIcon;
        this.tvBonus = tvBonus;
        this.tvCountdown = tvCountdown;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): there is no parent, so the result is detached and
     * the caller must add it.
     */
    @NonNull
    public static FloatingBallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloatingBallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.floating_ball, parent, false);
        // When attaching, parent must be non-null. addView appends the root after any children
        // parent already has.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloatingBallBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Labeled block: each null lookup breaks out to the error path below and skips the
        // constructor. Control reaches the return only when every view was found.
        missingId: {
            id = R.id.ballBg;
            ImageView ballBg = ViewBindings.findChildViewById(rootView, id);
            if (ballBg == null) {
                break missingId;
            }

            id = R.id.ballIcon;
            ImageView ballIcon = ViewBindings.findChildViewById(rootView, id);
            if (ballIcon == null) {
                break missingId;
            }

            id = R.id.tvBonus;
            TextView tvBonus = ViewBindings.findChildViewById(rootView, id);
            if (tvBonus == null) {
                break missingId;
            }

            id = R.id.tvCountdown;
            TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
            if (tvCountdown == null) {
                break missingId;
            }
            return new FloatingBallBinding((FrameLayout) rootView,
                    ballBg, ballIcon, tvBonus, tvCountdown);
        }
        // Example: if ballIcon is absent, id still holds R.id.ballIcon. getResourceName yields its
        // package-qualified name, and the exception message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
