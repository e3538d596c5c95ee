/*
 * Binds a VIP tab bar layout whose LinearLayout root holds nested linear and frame containers,
 * title and subtitle texts, a MagicIndicator, a tab container and a VIP entrance view. The inflate
 * overloads create the root and delegate to bind, which can also wrap a root inflated elsewhere.
 * bind looks up the nine children in a fixed order and returns a binding only when all are found.
 * If any is missing, it throws, naming that view's ID, and the root cast fails if the root is not
 * a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.vip.widget.VipEntranceView;
import com.torbedor.ui.widget.magicindicator.MagicIndicator;

public final class VipTabBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The container fields hold the layout's inner groups, so callers can reach them directly
     * without searching from the root.
     */
    @NonNull
    public final LinearLayout topLinear;

    @NonNull
    public final LinearLayout midLinear;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final LinearLayout bottomLinear;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ConstraintLayout tabContainer;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final VipEntranceView vipEntrance;

    /**
     * The constructor is private, so instances come only from bind after every lookup has
     * succeeded.
     */
    private VipTabBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout topLinear,
            @NonNull LinearLayout midLinear, @NonNull FrameLayout frameContainer,
            @NonNull LinearLayout bottomLinear, @NonNull TextView titleText,
            @NonNull MagicIndicator magicIndicator, @NonNull ConstraintLayout tabContainer,
            @NonNull TextView subtitleText, @NonNull VipEntranceView vipEntrance) {
        this.rootView = rootView;
        this.topLinear = topLinear;
        this.midLinear = midLinear;
        this.frameContainer = frameContainer;
        this.bottomLinear = bottomLinear;
        this.titleText = titleText;
        this.magicIndicator = magicIndicator;
        this.tabContainer = tabContainer;
        this.subtitleText = subtitleText;
        this.vipEntrance = vipEntrance;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipTabBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipTabBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives the root parent-appropriate layout parameters without attaching it; addView
        // attaches only when attachToParent is true, and that requires a non-null parent.
        View root = inflater.inflate(app.res.LayoutIds.vipTabBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipTabBarBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, and each null result breaks out of the
        // block. The lookups run from topLinear through vipEntrance, so the first missing one in
        // that order is the one reported.
        missingId: {
            id = res.ViewIds.topLinear;
            LinearLayout topLinear = ViewBindings.findChildViewById(rootView, id);
            if (topLinear == null) {
                break missingId;
            }

            id = res.ViewIds.midLinear;
            LinearLayout midLinear = ViewBindings.findChildViewById(rootView, id);
            if (midLinear == null) {
                break missingId;
            }

            id = res.ViewIds.frameContainer;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = res.ViewIds.bottomLinear;
            LinearLayout bottomLinear = ViewBindings.findChildViewById(rootView, id);
            if (bottomLinear == null) {
                break missingId;
            }

            id = res.ViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The indicator is found by ID like every other child and is returned with the type
            // that the field declares.
            id = res.ViewIds.magicIndicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = res.ViewIds.tabContainer;
            ConstraintLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabContainer == null) {
                break missingId;
            }

            id = res.ViewIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // For example, if all eight earlier views exist but the entrance view does not, id
            // holds res.ViewIds.vipEntrance at the break and the message names it.
            id = res.ViewIds.vipEntrance;
            VipEntranceView vipEntrance = ViewBindings.findChildViewById(rootView, id);
            if (vipEntrance == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a LinearLayout, which is the
            // type that getRoot returns.
            return new VipTabBarBinding((LinearLayout) rootView, topLinear, midLinear,
                    frameContainer, bottomLinear, titleText, magicIndicator, tabContainer,
                    subtitleText, vipEntrance);
        }
        // Only the break paths reach here; getResourceName turns the stored numeric ID into a
        // readable resource name and throws if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
