/*
 * Inflates or binds a tab bar layout and keeps typed references to its left and right icons, its
 * MagicIndicator and its title text under a LinearLayout root. Inflation always ends in bind,
 * which checks four required children in a fixed order and throws as soon as one is missing. Every
 * returned instance therefore has all its public fields set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.ui.widget.magicindicator.MagicIndicator;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

/**
 * Indicator tab bar: two icons, a MagicIndicator, and a title.
 */
public final class IndicatorTabBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageView iconLeft;
    @NonNull
    public final ImageView iconRight;
    @NonNull
    public final MagicIndicator indicator;
    @NonNull
    public final TextView titleText;

    private IndicatorTabBinding(@NonNull LinearLayout root,
                                @NonNull ImageView iconLeft,
                                @NonNull ImageView iconRight,
                                @NonNull MagicIndicator indicator,
                                @NonNull TextView titleText) {
        this.root = root;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.indicator = indicator;
        this.titleText = titleText;
    }

    @NonNull
    public static IndicatorTabBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form inflates without a parent, so the root gets no parent layout
        // params and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IndicatorTabBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToRoot is false, so the inflater only reads parent for layout params; addView
        // below attaches the root when asked.
        View root = inflater.inflate(LayoutIds.indicatorTab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IndicatorTabBinding bind(@NonNull View rootView) {
        // Each successful lookup advances idCheck to the next ID, so on failure it still holds the
        // missing one. If iconLeft and iconRight are found but the indicator is not, the error
        // names the magicIndicator ID.
        int idCheck = ReaderViewIds.iconLeft;
        ImageView iconLeft = (ImageView) ViewBindings.findChildViewById(rootView, idCheck);
        if (iconLeft != null) {
            idCheck = ReaderViewIds.iconRight;
            ImageView iconRight = (ImageView) ViewBindings.findChildViewById(rootView, idCheck);
            if (iconRight != null) {
                idCheck = ReaderViewIds.magicIndicator;
                MagicIndicator indicator = (MagicIndicator) ViewBindings.findChildViewById(rootView, idCheck);
                if (indicator != null) {
                    idCheck = ReaderViewIds.tabTitle;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, idCheck);
                    if (titleText != null) {
                        // The cast requires the root to be a LinearLayout; any other root type
                        // throws ClassCastException here.
                        return new IndicatorTabBinding((LinearLayout) rootView, iconLeft, iconRight, indicator, titleText);
                    }
                }
            }
        }
        final String missingId = rootView.getResources().getResourceName(idCheck);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
