/*
 * Wraps the inflated vip_header root so it can be handled like the other bindings. inflate builds
 * the view tree and hands it to bind, which checks it and wraps it in the private constructor. The
 * binding holds only that root and exposes it through getRoot.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.valrovel.R;

import java.util.Objects;

/**
 * Binding for layout/vip_header.xml: the VIP page header row; it binds no views.
 */
public final class VipHeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private VipHeaderBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.vip_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipHeaderBinding bind(@NonNull View rootView) {
        // Rejects null before the cast, since casting null succeeds and would otherwise yield a
        // binding whose getRoot returns null.
        Objects.requireNonNull(rootView, "rootView");
        return new VipHeaderBinding((FrameLayout) rootView);
    }
}
